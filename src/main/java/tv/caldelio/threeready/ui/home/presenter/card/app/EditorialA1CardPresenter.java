/*
 * Lays out and fills EDITORIAL_A1 module cards for a leanback row. onCreateViewHolder inflates the
 * card and gives it a focus foreground once. onBindHolder then resolves the size, title color,
 * font size and background image in layers: module item style first, then the item's own style
 * where it sets a value, then resource defaults. It sizes the card from the result, derives a
 * focus scale from it, and loads the image, icon, title position and background. The ViewHolder
 * records the title's ABOVE anchor and the view's background when it is created, so that each bind
 * of a recycled holder can restore them. A click goes to the base class first, and only falls
 * through to a navigation action when the base does not handle it.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemStyle;
import tv.caldelio.threeready.api.config.model.module.ModuleStyle;
import tv.caldelio.threeready.api.config.model.module.TitleLocation;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Presenter for EDITORIAL_A1 type of modular items.
 */
public class EditorialA1CardPresenter extends BaseModularCardPresenter<EditorialA1CardPresenter.ViewHolder, ModuleItem> {

    public EditorialA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The view is inflated with attachToRoot false because the row that owns the holder
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.editorial_a1_card, parent, false);
        EditorialA1CardPresenter.ViewHolder viewHolder = new EditorialA1CardPresenter.ViewHolder(view);

        // The focus foreground depends only on the LayoutConfig, so it is built once per holder
        // here rather than on every bind.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        viewHolder.editorialContainer.setForeground(UiUtils.createSquareTransparentFocusForeground(context, layoutConfig));
        return viewHolder;
    }

    /**
     * Gets an id which is distinct for the item. Multiple objects having the same id would produce the same value.
     */
    @Override
    public long getStableId(ModuleItem item) {
        // Objects.hash of one value is 31 plus the id's hashCode (31 for a null id), so distinct
        // ids can still share an id when their hash codes collide.
        return Objects.hash(item.getId());
    }

    @Override
    public void onBindHolder(ModuleConfig module, EditorialA1CardPresenter.ViewHolder viewHolder, ModuleItem item) {
        super.onBindHolder(module, viewHolder, item);

        setAlignmentOffset(viewHolder, context.getResources().getInteger(R.integer.editorial_a1_offset));

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // Zero and empty mean "unset". Later steps replace zero values with defaults, so an
        // explicit color value of 0 also falls back to the layout font color.
        String backgroundImageUrl = "";
        int titleFontColor = 0;
        float titleFontSize = 0;
        float width = 0;
        float height = 0;

        // Module-level values apply only when both the module style and its item style exist; the
        // background image is also read only in that case.
        if (module.getModuleStyle() != null && module.getModuleStyle().getItemStyle() != null) {
            ModuleStyle moduleStyle = module.getModuleStyle();
            backgroundImageUrl = moduleStyle.getBackgroundImage();
            titleFontColor = moduleStyle.getItemStyle().hasTitleColor() ? moduleStyle.getItemStyle().getTitleColor() : titleFontColor;
            titleFontSize = moduleStyle.getItemStyle().getTitleFontSize();
            // The dp value is cast to int before conversion, so a width such as 150.7 dp is
            // treated as 150 dp.
            width = UiUtils.convertDpToPxFromValue((int) moduleStyle.getItemStyle().getWidth());
            height = UiUtils.convertDpToPxFromValue((int) moduleStyle.getItemStyle().getHeight());
        }

        // The item style overrides per value: image, font size and color only when their has-flags
        // are set, width and height only when positive.
        if (item.getStyle() != null) {
            ModuleItemStyle moduleItemStyle = item.getStyle();
            backgroundImageUrl = moduleItemStyle.hasBackgroundImage() ? moduleItemStyle.getBackgroundImage() : backgroundImageUrl;
            titleFontSize = moduleItemStyle.hasFontSize() ? moduleItemStyle.getTitleFontSize() : titleFontSize;
            titleFontColor = moduleItemStyle.hasTitleColor() ? moduleItemStyle.getTitleColor() : titleFontColor;
            width = moduleItemStyle.getWidth() > 0 ? UiUtils.convertDpToPxFromValue((int) moduleItemStyle.getWidth()) : width;
            height = moduleItemStyle.getHeight() > 0 ? UiUtils.convertDpToPxFromValue((int) moduleItemStyle.getHeight()) : height;
        }

        width = width > 0 ? width : getDefaultWidth();
        height = height > 0 ? height : getDefaultHeight();

        // The focus padding is added on both sides. For example, a 300 px card with 8 px padding
        // becomes 316 px wide.
        width = width + context.getResources().getDimensionPixelSize(R.dimen.card_focus_padding) * 2;
        height = height + context.getResources().getDimensionPixelSize(R.dimen.card_focus_padding) * 2;

        // A missing size falls back to a dimension that is already in pixels; a configured size is
        // taken as sp and converted to px.
        if (titleFontSize <= 0) {
            titleFontSize = context.getResources().getDimension(R.dimen.editorial_card_title_size);
        } else {
            titleFontSize = UiUtils.convertSpToPxFromValue(titleFontSize);
        }

        // Both scales grow the card by about 16 px on focus. For example, with width 316 and
        // height 196, scaleX is about 1.048 and scaleY is about 1.049.
        float scaleX = calculateScaleSizeX(width);
        float scaleY = calculateScaleSizeY(height, width, width + 16f);
        viewHolder.view.setStateListAnimator(UiUtils
                .getStateListAnimatorWithSpecificFocusScale(viewHolder.view, scaleX, scaleY));

        // The container and the image get the same size, so the image fills the padded area.
        viewHolder.editorialContainer.getLayoutParams().width = (int) width;
        viewHolder.imageView.getLayoutParams().width = (int) width;
        viewHolder.editorialContainer.getLayoutParams().height = (int) height;
        viewHolder.imageView.getLayoutParams().height = (int) height;

        viewHolder.titleView.setText(translator.get(item.getTitle()));
        viewHolder.titleView.setTextColor(titleFontColor != 0 ? titleFontColor : layoutConfig.getFontColor());
        // A positive item font size is passed straight to setTextSize, which reads it as sp.
        // Otherwise the resolved pixel size from above is used.
        if (item.getStyle() != null && item.getStyle().getTitleFontSize() > 0) {
            viewHolder.titleView.setTextSize(item.getStyle().getTitleFontSize());
        } else if (titleFontSize > 0) {
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
        }
        viewHolder.subTitleView.setText(translator.get(item.getSubtitle()));
        viewHolder.subTitleView.setTextColor(titleFontColor != 0 ? titleFontColor : layoutConfig.getFontColor());

        // The subtitle always takes the resolved pixel size, even when the title used the item's
        // sp value.
        if (titleFontSize > 0) {
            viewHolder.subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
        }

        setMargins(item, viewHolder);

        // Clearing any earlier Glide request on this recycled image view stops an older load from
        // finishing onto the new item.
        Glide.with(context).clear(viewHolder.getImageView());
        // The size passed on here includes the focus padding and is truncated to int.
        loadBackgroundImage(viewHolder, backgroundImageUrl, (int) width, (int) height);
        alignTitle(item, viewHolder);
        loadIcon(viewHolder, item);
        setBackgroundColor(viewHolder, item);
    }

    /**
     * This works out to 2 - targetHeight / round(targetWidth * targetHeight / previousWidth). For
     * example, 196, 316 and 332 give normalHeight 206 and a result of about 1.0485, keeping the
     * vertical growth close to the horizontal one.
     */
    private float calculateScaleSizeY(float targetHeight, float previousWidth, float targetWidth) {
        int normalHeight = Math.round(targetWidth * targetHeight / previousWidth);
        float targetRatio = 100 - ((targetHeight * 100) / normalHeight);
        return 1 + (targetRatio / 100);
    }

    private void loadBackgroundImage(ViewHolder viewHolder, String imageUrl, int width, int height) {
        // A square card counts as portrait, because landscape needs width strictly greater than
        // height.
        int placeholderDrawable = width > height ? viewHolder.getPlaceHolderLandscapeDrawable()
                : viewHolder.getPlaceHolderPortraitDrawable();

        // If the URL load fails, Glide falls back to the placeholder at the same override size, so
        // the card keeps its dimensions.
        Glide.with(context)
                .load(imageUrl)
                .override(width, height)
                .error(Glide.with(context)
                        .load(placeholderDrawable)
                        .override(width, height))
                .into(viewHolder.getImageView());
    }

    /**
     * Holders are recycled, so a centered title drops the ABOVE rule and any other bind restores
     * the anchor captured at construction. When the layout had no anchor (0), nothing is restored.
     */
    private void alignTitle(ModuleItem item, ViewHolder viewHolder) {
        if (item.getStyle() != null && item.getStyle().getTitlePosition() == TitleLocation.CENTERED) {
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
            titleLayoutParams.removeRule(RelativeLayout.ABOVE);
        } else if (viewHolder.titleAboveAnchor != 0) {
            ((RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams()).addRule(RelativeLayout.ABOVE, viewHolder.titleAboveAnchor);
        }
    }

    /**
     * The icon is hidden whenever the item style has none, so a recycled holder never shows the
     * previous item's icon.
     */
    private void loadIcon(ViewHolder viewHolder, ModuleItem item) {
        if (item.getStyle() != null && item.getStyle().hasIcon()) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            UiUtils.loadImage(translator, item.getStyle().getIcon(), viewHolder.iconView);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * The drawable is mutated before tinting so the tint does not change the state it shares with
     * other uses of the same resource. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse. Without a color, the background captured at construction is put
     * back.
     */
    private void setBackgroundColor(ViewHolder viewHolder, ModuleItem item) {
        if (item.getStyle() != null && item.getStyle().getBackgroundColor() != null) {
            Drawable background = ContextCompat.getDrawable(context, R.drawable.rounded_corner);
            if (background != null) {
                background.mutate().setTint(Color.parseColor(item.getStyle().getBackgroundColor()));
                viewHolder.view.setBackground(background);
            }
        } else {
            viewHolder.view.setBackground(viewHolder.defaultBackground);
        }
    }

    /**
     * Only items with an action get their top margin set, using the overridable getCardTopPadding
     * hook.
     */
    private void setMargins(ModuleItem item, EditorialA1CardPresenter.ViewHolder viewHolder) {
        if (item.getAction() != null) {
            ((ViewGroup.MarginLayoutParams) viewHolder.editorialContainer.getLayoutParams()).topMargin = getCardTopPadding();
        }
    }

    /**
     * This equals 1 + 16 / (width + 16). For example, a width of 316 gives 1 + 16/332, about
     * 1.048.
     */
    private float calculateScaleSizeX(float width) {
        float percent = ((width * 100) / (width + 16));
        float ratio = 100 - percent;
        return 1 + (ratio / 100);
    }

    /**
     * getDimensionPixelOffset truncates the dimension to whole pixels. The result is used only
     * when no style gives a positive width.
     */
    protected float getDefaultWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_default_card_width);
    }

    protected float getDefaultHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_default_card_height);
    }

    /**
     * This returns 0 here; subclasses can override it to push action cards down.
     */
    protected int getCardTopPadding() {
        return 0;
    }

    /**
     * Returns true only when the base class handled the click. Otherwise the factory-built action,
     * if any, runs, and false is still returned.
     */
    @Override
    public boolean onClicked(ModuleConfig moduleConfig, EditorialA1CardPresenter.ViewHolder viewHolder, ModuleItem item) {
        if (super.onClicked(moduleConfig, viewHolder, item)) {
            return true;
        }

        CardAction action = CardActionFactory.Companion.createModularItemActionNavigator(
                item,
                Components.get(Navigator.class),
                playbackDetailsManager);

        if (action != null) {
            action.doAction();
        }
        return false;
    }

    /**
     * Besides the bound views, the holder keeps the layout's initial title anchor and background
     * so that binds can reset them.
     */
    public static class ViewHolder extends EditorialCardPresenter.ViewHolder {

        @BindView(R.id.editorial_container)
        View editorialContainer;

        @BindView(R.id.editorial_a1_image)
        ImageView imageView;

        @BindView(R.id.editorial_a1_title)
        FontTextView titleView;

        @BindView(R.id.editorial_a1_subtitle)
        FontTextView subTitleView;

        @BindView(R.id.editorial_a1_icon)
        ImageView iconView;

        /**
         * This is the view id from the inflated layout's ABOVE rule, or 0 when the layout sets
         * none.
         */
        int titleAboveAnchor;

        /**
         * This is the background from the inflated layout, reused whenever an item has no
         * background color.
         */
        Drawable defaultBackground;

        public ViewHolder(View view) {
            super(view);
            // Binding must happen first, because the next line reads titleView's layout params.
            ButterKnife.bind(this, view);
            titleAboveAnchor = ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).getRule(RelativeLayout.ABOVE);
            defaultBackground = view.getBackground();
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
