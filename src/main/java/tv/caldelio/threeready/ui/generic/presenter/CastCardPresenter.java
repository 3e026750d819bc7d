/*
 * Presents cast members as cards and adds click routing on top of the flavored cast presenter.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.Cast;

/**
 * Presenter class for rendering a Cast item, detail view information.
 */
public class CastCardPresenter extends FlavoredCastCardPresenter {

    public CastCardPresenter(Context context) {
        super(context);
    }

    @Override
    public boolean onClicked(ModuleConfig moduleConfig, ViewHolder holder, Cast item) {
        // Returns true only when the parent consumed the click; otherwise the handleOnClick hook
        // runs and false is still returned.
        if(super.onClicked(moduleConfig, holder, item)) {
            return true;
        }
        handleOnClick(holder, item);

        return false;
    }
}
