/*
 * Shows EDITORIAL_A2 module cards on top of the shared editorial presenter. The base class does
 * the general binding and the focus and default state handling, and this class adds to each step.
 * It removes the image overlay, uses a fixed animator and fixed resource sizes, and after the base
 * bind adjusts the icon, the view-all margins, the action top margin and the title position. The
 * icon comes from the installed app named by the item's action when there is one, otherwise from
 * the item style or the module item style.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.TitleLocation;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class EditorialA2CardPresenter extends EditorialCardPresenter<EditorialA2CardPresenter.ViewHolder, ModuleItem> {

    /**
     * The log tag is used when an app icon cannot be loaded.
     */
    private static final String TAG = LogTag.makeTag(EditorialA2CardPresenter.class);

    public EditorialA2CardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.editorial_a2_card, parent, false);
        return new EditorialA2CardPresenter.ViewHolder(view);
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, EditorialA2CardPresenter.ViewHolder viewHolder, ModuleItem item) {
        super.onDefaultState(moduleConfig, viewHolder, item);
        // The unfocused look is applied after the base state handling, so it is the last change
        // made.
        applyUnfocusedState(viewHolder.view);
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, EditorialA2CardPresenter.ViewHolder viewHolder, ModuleItem item) {
        super.onFocusedState(moduleConfig, viewHolder, item);
        applyFocusedState(viewHolder.view);
    }

    /**
     * The overlay is removed for both focused and unfocused states, so the image is never tinted.
     */
    @Override
    protected void setOverlayForImage(boolean focused, ModuleItem modularItem, EditorialCardPresenter.ViewHolder viewHolder){
        // No overlay foreground
        viewHolder.getImageView().setForeground(null);
    }

    @Override
    public void onBindHolder(ModuleConfig config, EditorialA2CardPresenter.ViewHolder viewHolder, ModuleItem item) {
        super.onBindHolder(config, viewHolder, item);
        // The alignment offset is fixed at 0, unlike the A1 card's resource offset.
        setAlignmentOffset(viewHolder, 0);
        loadIcon(config, viewHolder, item);
        adaptViewAllLayout(item, viewHolder);
        setMargins(item, viewHolder);
        setTitleAlignment(item, viewHolder);
    }

    /**
     * Both branches set the vertical rule explicitly, so a recycled holder never keeps the
     * previous item's title position.
     */
    private void setTitleAlignment(ModuleItem item, ViewHolder viewHolder) {
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
        if(item.getStyle() != null && item.getStyle().getTitlePosition() == TitleLocation.CENTERED) {
            titleLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            titleLayoutParams.addRule(RelativeLayout.END_OF);
            titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            titleLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    @Override
    protected void setStateListAnimator(ViewHolder viewHolder) {
        viewHolder.view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.editorial_animator_selector));
    }

    @Override
    protected int getEditorialCardWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_a2_card_width);
    }

    @Override
    protected int getEditorialCardHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.default_stripe_height);
    }

    /**
     * The icon source is chosen in this order: the app icon for the action's package, then the
     * item style icon, then the module item style icon. With none of these, the icon is hidden.
     */
    private void loadIcon(ModuleConfig moduleConfig, ViewHolder viewHolder, ModuleItem item) {
        if(viewHolder.iconView == null) {
            return;
        }

        // A missing item style gives an empty string, so the module fallback below is checked.
        String imageData = item.getStyle() != null ? item.getStyle().getIcon() : "";

        if(TextUtils.isEmpty(imageData) && moduleConfig.getModuleStyle() != null && moduleConfig.getModuleStyle().getItemStyle() != null
                    && moduleConfig.getModuleStyle().getItemStyle().hasIcon()) {
            imageData = moduleConfig.getModuleStyle().getItemStyle().getIcon();
        }

        if (viewHolder.iconView != null) {
            if(item.getAction() != null && !TextUtils.isEmpty(item.getAction().getPackageName())) {
                // getApplicationIcon throws when the package is not installed; that case is logged
                // and the icon is hidden.
                try {
                    viewHolder.iconView.setImageDrawable(viewHolder.view.getContext().getPackageManager().getApplicationIcon(item.getAction().getPackageName()));
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Do not show the icon if the app is no longer available.
                    Log.e(TAG, "Failed to retrieve application icon based on package name. ", e);
                    viewHolder.iconView.setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(imageData)) {
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                UiUtils.loadImage(translator, imageData, viewHolder.iconView);
            }
        }
    }

    /**
     * Only items with an action get a top margin, from getCardTopPadding.
     */
    private void setMargins(ModuleItem item, EditorialA2CardPresenter.ViewHolder viewHolder) {
        if (item.getAction() != null) {
            ((ViewGroup.MarginLayoutParams) viewHolder.container.getLayoutParams()).topMargin = getCardTopPadding();
        }
    }

    /**
     * This is the dimension for the top margin of app cards.
     */
    protected int getCardTopPadding() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_a2_app_card_margin_top);
    }

    private void adaptViewAllLayout(ModuleItem item, EditorialA2CardPresenter.ViewHolder viewHolder) {
        // View-all cards get zero side and top margins and a bottom margin from resources. Other
        // items keep their current margins.
        if(item.getAction() != null && TextUtils.equals(item.getAction().getType(), "VIEW_ALL_CARD")) {
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
            titleLayoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.channel_editorial_card_title_bottom_margin));
        }
    }

    public static class ViewHolder extends EditorialCardPresenter.ViewHolder {

        @BindView(R.id.editorial_a2_container)
        RelativeLayout container;

        @BindView(R.id.editorial_a2_image)
        ImageView imageView;

        @BindView(R.id.editorial_a2_title)
        FontTextView titleView;

        @BindView(R.id.editorial_a2_icon)
        ImageView iconView;

        /**
         * ButterKnife fills the four fields before the base class or the presenter reads them.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public ImageView getImageView() {
            return imageView;
        }

        @Override
        public FontTextView getTitleView() {
            return titleView;
        }

    }
}
