/*
 * Common base for home module presenters. It holds the DataSourceLoader passed to the constructor,
 * lets subclasses fix where a row lines up in a Leanback grid, and offers a key hook that consumes
 * nothing by default. Each subclass decides, through getLimit, the offset and limit of the data it
 * requests.
 */
package tv.caldelio.threeready.ui.home.presenter.module;

import android.content.Context;
import android.util.Pair;
import android.view.KeyEvent;

import androidx.leanback.widget.ItemAlignmentFacet;
import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;

/**
 * Base presenter implementation for the home modules.
 *
 */
public abstract class BaseModulePresenter<THolder extends Presenter.ViewHolder> extends BasePresenter<THolder, ModuleData> {
    /**
     * Static and built from this class, so every subclass logs under the same tag.
     */
    protected static final String TAG = LogTag.makeTag(BaseModulePresenter.class);

    /**
     * Protected and not final, so subclasses can read it or replace it.
     */
    protected DataSourceLoader dataSourceLoader;

    public BaseModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context);
        this.dataSourceLoader = dataSourceLoader;
    }

    protected void setAlignmentOffsetPercent(Presenter.ViewHolder viewHolder, float offsetPercent){
        // Attaches a single alignment def at the given percent of the item's size as the holder's
        // ItemAlignmentFacet; for example, 50f lines up the middle of the row with the grid's
        // alignment line. A later call replaces the facet.
        ItemAlignmentFacet.ItemAlignmentDef alignmentDef = new ItemAlignmentFacet.ItemAlignmentDef();
        alignmentDef.setItemAlignmentOffsetPercent(offsetPercent);
        ItemAlignmentFacet alignmentFacet = new ItemAlignmentFacet();
        alignmentFacet.setAlignmentDefs(new ItemAlignmentFacet.ItemAlignmentDef[] { alignmentDef });

        viewHolder.setFacet(ItemAlignmentFacet.class, alignmentFacet);
    }

    /**
     * Returns false so keys pass through unless a subclass overrides this and returns true.
     */
    protected boolean onKeyDown(KeyEvent keyEvent, THolder holder, int dpadKeyCode) {
        return false;
    }

    /**
     * @return pair of offset and limit based on the module configuration.
     */
    public abstract Pair<Integer, Integer> getLimit(ModuleConfig config);
}
