package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Layout which shows a background image with an optional
 * bottom gradient and an optional dimming overlay.
 */
public class GradientImageView extends RelativeLayout {
    protected final Translator translator;

    @BindView(R.id.background_overlay)
    protected View backgroundOverlay;
    @BindView(R.id.background_image)
    protected ImageView backgroundImage;
    @BindView(R.id.background_gradient)
    protected View backgroundGradient;

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolved once at construction and handed to every image load.
        this.translator = Components.get(Translator.class);
        initView(context);
    }

    /**
     * Initialise view.
     *
     * @param context The Context the view is running in, through which it can,
     *                access the current theme, resources, etc.
     */
    protected void initView(Context context) {
        View rootView = inflate(context, R.layout.gradient_image_view, this);
        // Runs before binding, while the fields are still null; the null checks in clearBackground
        // allow this.
        clearBackground();
        // inflate with this as root returns this view, so this binds the view's own fields.
        ButterKnife.bind(rootView);
    }

    /**
     *  Remove background image and gradients.
     */
    public void clearBackground() {
        if (backgroundOverlay != null) {
            backgroundOverlay.setVisibility(GONE);
        }

        if (backgroundGradient != null) {
            backgroundGradient.setVisibility(GONE);
            backgroundGradient.setBackground(null);
        }

        if (backgroundImage != null) {
            backgroundImage.setVisibility(GONE);
            // Cancels any pending Glide load and releases the image held by the view.
            Glide.with(getContext().getApplicationContext()).clear(backgroundImage);
        }
    }

    /**
     * Load an image to the background imageView.
     *
     * @param imageUrl background image url.
     */
    protected void addBackgroundImage(String imageUrl) {
        if(backgroundImage != null) {
            UiUtils.loadImage(translator, imageUrl, backgroundImage);
        }
    }

    /**
     * Adda a bottom gradient to the background view.
     *
     * @param show      true to show the background.
     * @param haloColor a color attribute id to create the gradient color from.
     */
    protected void addBackgroundGradient(boolean show, @AttrRes int haloColor) {
        if (backgroundGradient != null) {
            backgroundGradient.setVisibility(show ? VISIBLE : GONE);
            // A hidden gradient also drops its drawable rather than keeping it.
            backgroundGradient.setBackground(show
                    ? UiUtils.createBackgroundBottomGradient(getContext(), haloColor) : null);
        }
    }

    /**
     * Add a dimmer backgournd overlay to the view.
     *
     * @param show true to show the dimmer overlay.
     */
    protected void addBackgroundOverlay(boolean show) {
        if (backgroundOverlay != null) {
            backgroundOverlay.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
