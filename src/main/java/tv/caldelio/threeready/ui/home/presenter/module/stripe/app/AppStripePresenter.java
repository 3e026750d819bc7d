/*
 * Lays out the app stripe, a single horizontal row of app cards with a fixed row height. The card
 * presenter is picked per item class from a selector registered for each module variant. Only
 * variant A1 is registered, in the constructor, and getCardPresenterSelector looks the selector up
 * by the config's variant. getLabelProvider returns a lambda that rescans the adapter each time it
 * runs and splits the row into up to three labelled sections: featured apps, store apps and the
 * remaining apps.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.app;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;
import tv.caldelio.threeready.ui.home.presenter.card.app.AppA1CardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialLandscapeCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnedLandscapeCardPresenter;

/**
 * Presenter for the app stripe module.
 */
public class AppStripePresenter extends AppStripeModulePresenter {

    /**
     * Card presenter selectors keyed by module variant, filled once in the constructor; a variant
     * without an entry maps to null.
     */
    Map<ModuleVariant, PresenterSelector> mVariantCardPresenterMap = new HashMap<>();

    public AppStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        mVariantCardPresenterMap.put(ModuleVariant.A1, getA1CardPresenter(context));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, RecyclerView.RecycledViewPool recycledViewPool) {
        // The cast assumes the superclass builds this presenter family's ViewHolder type.
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(viewGroup, recycledViewPool);

        // Every row of this stripe gets the fixed app_a_stripe_row_height dimension, in whole
        // pixels.
        holder.stripeView.getGridView().setRowHeight(context.getResources().getDimensionPixelOffset(R.dimen.app_a_stripe_row_height));

        return holder;
    }

    /**
     * @return The card presenter selector for variant A1.
     */
    private PresenterSelector getA1CardPresenter(Context context) {
        // ClassPresenterSelector chooses by the item's class, so app entries, editorial module
        // items and pinned items in the same row each get their own card layout.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(AppInfo.class, new AppA1CardPresenter(context));
        presenterSelector.addClassPresenter(ModuleItem.class, new EditorialLandscapeCardPresenter(context));
        presenterSelector.addClassPresenter(PinItem.class, new PinnedLandscapeCardPresenter(context));
        return presenterSelector;
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

    @Override
    protected StripeSeparatorProvider<StripeLabel> getLabelProvider(ModuleData moduleData, ModularItemBridgeAdapter positionAdapter) {
        return () -> {
            int size = positionAdapter.getAdapter().size();

            // featured apps offset
            int featuredEnd;
            // featuredEnd stops at the first AppInfo that is not featured. Items of other classes
            // do not stop the scan, so they join the featured run, and with no such AppInfo it
            // reaches size.
            for (featuredEnd = 0; featuredEnd < positionAdapter.getAdapter().size(); featuredEnd++) {
                Object item = positionAdapter.getAdapter().get(featuredEnd);
                if (item instanceof AppInfo && !((AppInfo) item).isFeatured()) {
                    break;
                }
            }

            // store apps offset
            int storeEnd;
            // Continues from featuredEnd and stops at the first AppInfo that is not a store app,
            // so the store section is [featuredEnd, storeEnd).
            for (storeEnd = featuredEnd; storeEnd < positionAdapter.getAdapter().size(); storeEnd++) {
                Object item = positionAdapter.getAdapter().get(storeEnd);
                if (item instanceof AppInfo && !((AppInfo) item).isStore()) {
                    break;
                }
            }
            List<StripeLabel> items = new ArrayList<>();

            // Only non-empty sections get a label. Example: featured, featured, store, plain,
            // plain gives featuredEnd 2, storeEnd 3 and size 5, so the labels cover [0,2), [2,3)
            // and [3,5). An empty adapter yields no labels.
            if (featuredEnd > 0) {
                items.add(new StripeLabel(0, featuredEnd,
                        mTranslator.get("MODULE_ANDROID_FEATURED_APPS"), context.getDrawable(R.drawable.section_separator)));
            }
            if (storeEnd > featuredEnd) {
                items.add(new StripeLabel(featuredEnd, storeEnd,
                        mTranslator.get("MODULE_ANDROID_GET_MORE_APPS"), context.getDrawable(R.drawable.section_separator)));
            }
            if (size > storeEnd) {
                items.add(new StripeLabel(storeEnd, size,
                        mTranslator.get("MODULE_ANDROID_APPS"), context.getDrawable(R.drawable.section_separator)));
            }

            // With a single section, the generic heading is replaced by the module's own title,
            // passed through mTranslator.
            if (items.size() == 1) {
                items.get(0).setTitle(mTranslator.get(moduleData.getModuleConfig().getTitle()));
            }

            return items;
        };
    }
}
