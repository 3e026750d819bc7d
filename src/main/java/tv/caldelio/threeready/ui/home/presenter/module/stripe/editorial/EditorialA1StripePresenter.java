/*
 * Shows editorial module items and pinned items in one horizontal row whose height comes from the
 * tallest item style in the bound module's config. onBindHolder stores the module in data before
 * delegating to the superclass, then shows or hides the title and adjusts the grid and stripe
 * margins. getStripeHeight reads data and falls back to a fixed dimension while nothing has been
 * bound. Only variant A1 is registered, in the inherited variant map.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.editorial;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.PresenterSelector;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialA1CardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.ResizablePinnedCard;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;

/**
 * Horizontal list presenter with a fixed height, calculated from the tallest item.
 */
public class EditorialA1StripePresenter extends StripeModulePresenter {

    /**
     * Static, so all instances share it. It is rewritten on every getRowHeight call and only takes
     * effect there when the title is non-empty.
     */
    private static float ROW_HEIGHT_MULTIPLIER;
    /**
     * Last module bound on this presenter, shared by every holder it binds; null until the first
     * onBindHolder.
     */
    private ModuleData data;

    public EditorialA1StripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
        mVariantCardPresenterMap.put(ModuleVariant.A1, getA1CardPresenter(context));
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, ModuleData moduleData) {
        // Assigned before the superclass bind so that getStripeHeight, if reached from there,
        // sizes the row for this module rather than the previous one.
        data = moduleData;
        super.onBindHolder(viewHolder, moduleData);

        if (TextUtils.isEmpty(moduleData.getModuleConfig().getTitle())) {
            viewHolder.stripeView.title.setVisibility(View.GONE);
        } else {
            viewHolder.stripeView.title.setVisibility(View.VISIBLE);
        }

        addTopPaddingForTitle(viewHolder);
    }

    private void addTopPaddingForTitle(ViewHolder viewHolder) {
        // A pinnable module, or one without a title, gets the editorial title margin above the
        // grid and the editorial bottom margin on the stripe. Otherwise the grid's top margin is
        // reset to 0, since a holder can be bound again with another module. Both casts require
        // MarginLayoutParams.
        if(data.getModuleConfig().isPinnable() || TextUtils.isEmpty(data.getModuleConfig().getTitle())) {
            ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) viewHolder.stripeView.gridView.getLayoutParams();
            titleParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.editorial_stripe_title_margin);

            viewHolder.stripeView.gridView.setLayoutParams(titleParams);

            ViewGroup.MarginLayoutParams paddingParams = (ViewGroup.MarginLayoutParams) viewHolder.stripeView.getLayoutParams();
            paddingParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.editorial_stripe_bottom_margin);
        } else {
            ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) viewHolder.stripeView.gridView.getLayoutParams();
            titleParams.topMargin = 0;
            viewHolder.stripeView.gridView.setLayoutParams(titleParams);
        }
    }

    @Override
    protected int getStripeHeight() {
        // Before any bind there is no config to measure, so the editorial_stripe_height dimension
        // is used.
        return data == null
                ? context.getResources().getDimensionPixelOffset(R.dimen.editorial_stripe_height)
                : getRowHeight(data.getModuleConfig());
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

    /**
     * @return The card presenter selector for variant A1.
     */
    private PresenterSelector getA1CardPresenter(Context context) {
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(ModuleItem.class, new EditorialA1CardPresenter(context));
        presenterSelector.addClassPresenter(PinItem.class, new ResizablePinnedCard(context));
        return presenterSelector;
    }

    private int getRowHeight(ModuleConfig moduleConfig) {
        // Starts from the module-wide item style height, or 0 when the style or its item style is
        // missing.
        float itemHeight = moduleConfig.getModuleStyle() != null && moduleConfig.getModuleStyle().getItemStyle() != null
                ? moduleConfig.getModuleStyle().getItemStyle().getHeight()
                : 0;

        // Use tallest item's height.
        if(moduleConfig.getItems() != null) {
            for (ModuleItem item : moduleConfig.getItems()) {
                // Items without a style are skipped, and only a larger height replaces the current
                // one, so the result is the maximum.
                if(item.getStyle() != null && item.getStyle().getHeight() > itemHeight) {
                    itemHeight = item.getStyle().getHeight();
                }
            }
        }

        // Set height multiplier according to item height.
        ROW_HEIGHT_MULTIPLIER = calculateRowHeightMultiplier(itemHeight);

        // Calculate and apply row height.
        float multiplier = TextUtils.isEmpty(moduleConfig.getTitle())
                ? 1.5f
                : ROW_HEIGHT_MULTIPLIER;

        // An empty title uses 1.5 whatever the height. Example: a tallest height of 104 with a
        // title gives 1 + 52/104 = 1.5, so 156 dp, converted to pixels with the display density
        // and truncated to int.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                itemHeight * multiplier,
                context.getResources().getDisplayMetrics());
    }

    private float calculateRowHeightMultiplier(float itemHeight){
        // Height 52 is special-cased to 2.05 instead of the 2.0 the formula gives. Otherwise h ×
        // (1 + 52/h) = h + 52, so the row is the item plus 52 dp. A height of 0 makes the quotient
        // float Infinity rather than throwing.
        if(itemHeight == 52f){
            return 2.05f;
        }else {
            return 1 + 52f/itemHeight;
        }
    }
}
