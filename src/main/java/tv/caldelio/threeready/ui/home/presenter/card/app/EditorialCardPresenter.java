/*
 * Binds a module item into an editorial card and lets subclasses supply the card-specific pieces:
 * the default size, the focus animator and the overlay. Binding runs in a fixed order. It resets
 * the alignment offset, picks a focus animator, then sets the title and size, then sets the
 * background. The title colour and font size come from the item's own style first, then the
 * module's item style, then the global LayoutConfig or a dimension resource. The background also
 * falls through the item style and then the module item style. Unbinding cancels the holder's
 * Glide request. A click the superclass does not handle is turned into a navigation action.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemStyle;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Base editorial card presenter. Handles the click action, the layout and the background of the card.
 * <p>
 * {@link tv.caldelio.threeready.api.config.model.generic.LayoutConfig#getFontColor()} is used as fallback for the title color.
 * <p>
 */
public abstract class EditorialCardPresenter<THolder extends EditorialCardPresenter.ViewHolder, TItem extends ModuleItem> extends BaseModularCardPresenter<THolder, TItem> {
    /**
     * Taken from the Components registry when the presenter is built and handed to
     * CardActionFactory on every unhandled click.
     */
    protected final Navigator navigator;

    /**
     * Constructor for the presenter.
     *
     * @param context The context to use for the presenter.
     */
    EditorialCardPresenter(Context context) {
        super(context);
        navigator = Components.get(Navigator.class);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, THolder holder, TItem item) {
        super.onBindHolder(moduleConfig, holder, item);

        // Holders are recycled, so the offset goes back to 0 on each bind; subclasses that need
        // another offset set it after calling this method.
        setAlignmentOffset(holder, 0);

        if (item.getStyle() != null && item.getStyle().hasFocusScaleSize()) {
            // The one focus scale value from the item style is passed for both the horizontal and
            // vertical scale.
            holder.view.setStateListAnimator(UiUtils.getStateListAnimatorWithSpecificFocusScale(holder.view, item.getStyle().getFocusScaleSize(), item.getStyle().getFocusScaleSize()));
        } else {
            // Used only when the item has no style or its style has no focus scale size.
            setStateListAnimator(holder);
        }

        // The layout runs before the background, which sets the image view and the overlay.
        setLayout(moduleConfig, holder, item);
        loadBackground(moduleConfig, holder, item);
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, THolder holder) {
        super.onUnbindHolder(moduleConfig, holder);

        // Cancels any pending or finished Glide load so a recycled holder does not show the
        // previous item's image.
        Glide.with(context).clear(holder.getImageView());
    }

    /**
     * Set the layout properties of the item
     *
     * @param holder The view holder which will have the properties
     * @param item   The item which contains the layout information
     */
    protected void setLayout(ModuleConfig moduleConfig, THolder holder, TItem item) {
        holder.getTitleView().setText(translator.get(item.getTitle()));
        holder.getTitleView().setTextColor(getTitleColor(moduleConfig, item));
        // getFontSize already returns pixels (sp converted, or a pixel dimension), so the unit
        // here is PX to avoid scaling twice.
        holder.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(moduleConfig, item));
        // The title is always bold, whatever the style says.
        holder.getTitleView().setFontType(FontType.BOLD);
        setLayoutSize(moduleConfig, holder, item);
    }

    private void setLayoutSize(ModuleConfig moduleConfig, THolder holder, TItem item) {
        ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
        int itemWidth = getItemWidth(moduleConfig, item);
        int focusPadding = context.getResources().getDimensionPixelSize(R.dimen.card_focus_padding);
        // The same focus padding is set on all four sides, so each outer size below is the content
        // size plus twice the padding.
        holder.view.setPadding(focusPadding, focusPadding, focusPadding, focusPadding);
        // A width of 0 means neither style gave one, so the subclass default is used. Example: a
        // style width of 200dp at density 1.5 gives 300px, and with 10px focus padding the width
        // becomes 320px.
        if (itemWidth != 0) {
            layoutParams.width = itemWidth + 2 * focusPadding;
        } else {
            layoutParams.width = getEditorialCardWidth() + 2 * focusPadding;
        }
        int itemHeight = getItemHeight(moduleConfig, item);
        // Same rule for the height: 0 falls back to getEditorialCardHeight, and anything else is
        // used with the padding added.
        if (itemHeight != 0) {
            layoutParams.height = itemHeight + 2 * focusPadding;
        } else {
            layoutParams.height = getEditorialCardHeight() + 2 * focusPadding;
        }
    }

    @Override
    public boolean onClicked(ModuleConfig moduleConfig, THolder holder, TItem item) {
        // A click the superclass handles stops here and returns true; no navigation action is
        // built.
        if (super.onClicked(moduleConfig, holder, item)) {
            return true;
        }
        // The factory can return null when there is no action for the item; in that case the click
        // does nothing.
        CardAction action = CardActionFactory.Companion
                .createModularItemActionNavigator(item, navigator, playbackDetailsManager);
        if (action != null) {
            action.doAction();
        }
        // Returns false whether or not an action ran.
        return false;
    }

    /**
     * Get the height editorial card type.
     */
    protected abstract int getEditorialCardHeight();

    /**
     * Get the width editorial card type.
     */
    protected abstract int getEditorialCardWidth();

    /**
     * Set the specified state list animator to the card.
     *
     * @param holder The view holder of the card
     */
    protected abstract void setStateListAnimator(THolder holder);

    /**
     * Get the color for the title.
     *
     * @return the color value
     */
    protected int getTitleColor(ModuleConfig moduleConfig, ModuleItem item) {
        // Try to get the color form the Item itself
        if (item.getStyle() != null && item.getStyle().hasTitleColor()) {
            return item.getStyle().getTitleColor();
            // Try to get the color form the module item style
        } else if (moduleConfig.getModuleStyle() != null
                && moduleConfig.getModuleStyle().getItemStyle() != null
                && moduleConfig.getModuleStyle().getItemStyle().hasTitleColor()) {
            return moduleConfig.getModuleStyle().getItemStyle().getTitleColor();
        }
        // Used when neither the item style nor the module item style sets a title colour.
        return Components.get(LayoutConfig.class).getFontColor();
    }

    /**
     * Load the background image or color for the card.
     */
    protected void loadBackground(ModuleConfig moduleConfig, ViewHolder holder, ModuleItem item) {
        // Clears any earlier Glide load and drawable first, so a recycled view cannot briefly show
        // the previous card's image.
        Glide.with(context).clear(holder.getImageView());
        holder.getImageView().setImageDrawable(null);
        boolean hasImage = true;
        // Priority order: item image, item gradient, module image, module gradient, item flat
        // colour, then the placeholder colour. The first match wins, and hasImage stays true only
        // for the two image branches.
        if (item.getStyle() != null && item.getStyle().hasBackgroundImage()) {
            holder.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            UiUtils.loadImage(translator, item.getStyle().getBackgroundImage(), holder.getImageView());
            // A transparent card background lets the loaded image show without a colour left over
            // from an earlier bind.
            holder.view.setBackgroundResource(android.R.color.transparent);
        } else if (item.getStyle() != null && item.getStyle().getGradient() != null && item.getStyle().getGradient().hasBackgroundColor()) {
            // If the gradient has no orientation, it is drawn top to bottom (see
            // loadBackgroundColor).
            loadBackgroundColor(holder, item.getStyle().getGradient().getFromColor(), item.getStyle().getGradient().getToColor(), item.getStyle().getGradient().getOrientation());
            holder.getImageView().setImageDrawable(null);
            hasImage = false;
        } else if (moduleConfig.getModuleStyle() != null
                && moduleConfig.getModuleStyle().getItemStyle() != null
                && moduleConfig.getModuleStyle().getItemStyle().hasBackgroundImage()) {
            UiUtils.loadImage(translator, moduleConfig.getModuleStyle().getItemStyle().getBackgroundImage(), holder.getImageView());
            holder.view.setBackgroundResource(android.R.color.transparent);
        } else if (moduleConfig.getModuleStyle() != null
                && moduleConfig.getModuleStyle().getItemStyle() != null
                && moduleConfig.getModuleStyle().getItemStyle().getGradient() != null
                && moduleConfig.getModuleStyle().getItemStyle().getGradient().hasBackgroundColor()) {
            loadBackgroundColor(holder, moduleConfig.getModuleStyle().getItemStyle().getGradient().getFromColor(), moduleConfig.getModuleStyle().getItemStyle().getGradient().getToColor(), moduleConfig.getModuleStyle().getItemStyle().getGradient().getOrientation());
            holder.getImageView().setImageDrawable(null);
            hasImage = false;
        } else if (item.getStyle() != null && item.getStyle().getBackgroundColor() != null) {
            // mutate() gives this card its own drawable state, so the tint does not spread to
            // other users of the shared rounded_corner resource.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rounded_corner);
            // If the drawable cannot be loaded, the view keeps its current background but is still
            // treated as having no image.
            if (drawable != null) {
                // Keep the rounded corners and change only the color of the background
                drawable.mutate().setTint(Color.parseColor(item.getStyle().getBackgroundColor()));
                holder.view.setBackground(drawable);
            }
            hasImage = false;
        } else {
            LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
            // Passing the same colour for both ends turns the gradient into a solid placeholder
            // fill.
            loadBackgroundColor(holder, layoutConfig.getPlaceHolderColor(), layoutConfig.getPlaceHolderColor(), null);
            holder.getImageView().setImageDrawable(null);
            hasImage = false;
        }

        // The image view's own background is made transparent in every branch, so only the card
        // background or the image is seen.
        holder.getImageView().setBackgroundResource(android.R.color.transparent);
        // The subclass decides the overlay from hasImage, for example to treat image cards
        // differently from colour cards.
        setOverlayForImage(hasImage, item, holder);
    }


    /**
     * Set the specific overlay view for the card.
     *
     * @param hasImage True if a background image is loaded for the card
     * @param item     The item displayed on the card
     * @param holder   The view holder of the card
     */
    protected abstract void setOverlayForImage(boolean hasImage, ModuleItem item, ViewHolder holder);

    /**
     * The item style height is used only when it is above 0. Otherwise the module item style
     * height is used, or 0 when moduleConfig or its styles are null.
     */
    protected int getItemHeight(ModuleConfig moduleConfig, ModuleItem item) {
        float moduleDefaultItemHeight = 0.0f;
        if (moduleConfig != null &&
                moduleConfig.getModuleStyle() != null &&
                moduleConfig.getModuleStyle().getItemStyle() != null) {
            moduleDefaultItemHeight = moduleConfig.getModuleStyle().getItemStyle().getHeight();
        }

        float finalHeight = item.getStyle() != null && item.getStyle().getHeight() > 0.0f
                ? item.getStyle().getHeight()
                : moduleDefaultItemHeight;

        // Converts dp to pixels and truncates with the int cast. Example: 120.5dp at density 2
        // gives 241px, and 0dp stays 0, which makes setLayoutSize use the default height.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                finalHeight,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Mirrors getItemHeight for the width: a positive item style width wins, then the module item
     * style width, otherwise 0.
     */
    protected int getItemWidth(ModuleConfig moduleConfig, ModuleItem item) {
        float moduleDefaultItemWidth = 0.0f;
        if (moduleConfig != null &&
                moduleConfig.getModuleStyle() != null &&
                moduleConfig.getModuleStyle().getItemStyle() != null) {
            moduleDefaultItemWidth = moduleConfig.getModuleStyle().getItemStyle().getWidth();
        }

        float finalWidth = item.getStyle() != null && item.getStyle().getWidth() > 0.0f
                ? item.getStyle().getWidth()
                : moduleDefaultItemWidth;

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                finalWidth,
                context.getResources().getDisplayMetrics());
    }

    private float getFontSize(ModuleConfig config, ModuleItem item) {
        if (item.getStyle() != null && item.getStyle().hasFontSize()) {
            // The style value is taken as sp and converted to pixels, so it follows the system
            // font scale.
            return UiUtils.convertSpToPxFromValue(item.getStyle().getTitleFontSize());
        } else if (config.getModuleStyle() != null
                && config.getModuleStyle().getItemStyle() != null
                && config.getModuleStyle().getItemStyle().hasFontSize()) {
            return UiUtils.convertSpToPxFromValue(config.getModuleStyle().getItemStyle().getTitleFontSize());
        }
        // This dimension is already in pixels, which matches the PX unit used in setLayout.
        return context.getResources().getDimension(R.dimen.editorial_card_title_size);
    }

    private void loadBackgroundColor(ViewHolder holder, int primaryColor, int secondaryColor, GradientDrawable.Orientation orientation) {
        int[] gradientColors = {primaryColor, secondaryColor};
        // A null orientation falls back to TOP_BOTTOM, which is how the placeholder branch gets a
        // plain vertical fill.
        GradientDrawable gradientDrawable = new GradientDrawable(orientation == null ? GradientDrawable.Orientation.TOP_BOTTOM : orientation, gradientColors);
        holder.view.setBackground(gradientDrawable);
    }

    @Override
    public long getStableId(ModuleItem item) {
        // The stable id is the item's hashCode, so two items with the same hash share an id.
        return item.hashCode();
    }

    /**
     * View holder class to hold the card view after its creation.
     */
    public abstract static class ViewHolder extends BaseCardPresenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            // ButterKnife binds the annotated views of the concrete holder subclass here, before
            // its getters are used.
            ButterKnife.bind(this, view);
        }

        /**
         * Get the title font view
         */
        abstract public FontTextView getTitleView();

        /**
         * Get the image view from the card.
         */
        abstract public ImageView getImageView();
    }

}
