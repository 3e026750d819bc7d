/*
 * Shows a VOD item in a subscription stripe as a portrait cover card. Bind gives the cover a
 * rounded background, then starts a Glide load of the item at fixed cover dimensions, with a
 * placeholder and an error fallback to that same placeholder. Unbind cancels the load and empties
 * the image, so a recycled card does not show the previous cover. Focus and default states restyle
 * the container through the base presenter.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Simple vod cards presenter for the cards in subscription stripe.
 */
public class SubscriptionVodCardPresenter extends BaseCardPresenter<SubscriptionVodCardPresenter.ViewHolder, VodItem> {
    public SubscriptionVodCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.subscription_vod_portrait_card, parent, false));
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodItem item) {
        super.onBindHolder(holder, item);

        // Set rounded background.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // A new rounded background is created from the layout config on every bind.
        holder.coverView.setBackground(UiUtils.createRoundedBackground(context, layoutConfig));

        // Start cover update.
        holder.onBind(item);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Runs after the base unbind and stops any cover load still in flight for this holder.
        holder.unBind();
    }

    @Override
    public void onDefaultState(ViewHolder holder, VodItem item) {
        super.onDefaultState(holder, item);
        applyUnfocusedState(holder.cardContainer);
    }

    @Override
    public void onFocusedState(ViewHolder holder, VodItem item) {
        super.onFocusedState(holder, item);
        applyFocusedState(holder.cardContainer);
    }

    public class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.portrait_card_container)
        public FrameLayout cardContainer;

        @BindView(R.id.portrait_card_cover)
        public ImageView coverView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void onBind(VodItem item) {
            // Cover size in pixels. The main request and the error request both use it, so the
            // placeholder and the loaded cover match.
            int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.subscription_vod_cover_width);
            int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.subscription_vod_cover_height);

            // Set cover
            int defaultDrawable = getPlaceHolderPortraitDrawable();
            // The VodItem itself is passed to Glide as the model, with the portrait placeholder
            // shown while it loads.
            RequestBuilder<Drawable> coverRequestBuilder = Glide.with(context)
                    .load(item)
                    .placeholder(defaultDrawable)
                    .override(imageWidth, imageHeight);

            // If the cover fails, a separate request loads the placeholder drawable at the same
            // size. The portrait shape option is attached to the cover request.
            coverRequestBuilder
                    .error(Glide.with(context)
                            .load(defaultDrawable)
                            .override(imageWidth, imageHeight))
                    .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.PORTRAIT)
                    .into(coverView);
        }

        void unBind() {
            // Clearing cancels any pending request for this view before the drawable is removed.
            Glide.with(context).clear(coverView);
            coverView.setImageDrawable(null);
        }
    }
}
