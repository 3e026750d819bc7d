package tv.caldelio.threeready.ui.tv.presenter.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;

/**
 * Channel card implementation which display channel icon with channel name text visible if icon failed to load.
 */
public class TvChannelA1CardPresenter extends TvChannelACardPresenter {
    public TvChannelA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleConfig meta, ViewHolder holder, TvChannel channel) {
        super.onBindHolder(meta, holder, channel);

        // Update the channel logo and channel name
        final DrawableImageViewTarget target = new DrawableImageViewTarget(holder.channelLogo) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                // Show channel name if logo failed to load.
                holder.channelLogoText.setVisibility(View.VISIBLE);
                holder.channelLogoText.setText(channel.getName());
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);

                // A recycled holder may still show the name from an earlier failed load, so a
                // successful load hides it again.
                holder.channelLogoText.setVisibility(View.GONE);
            }
        };
        Glide.with(context).load(channel.getLogoUrl()).into(target);

        // The alignment offset is set again on every bind, overriding any value left from an
        // earlier bind.
        setAlignmentOffset(holder, context.getResources().getDimensionPixelOffset(R.dimen.tv_channel_a1_card_offset));
    }

    /**
     * Unbinding hides the name text and clears the Glide request, so a late image for the old
     * channel cannot land on the reused view.
     */
    @Override
    public void onUnbindHolder(ModuleConfig meta, ViewHolder holder) {
        super.onUnbindHolder(meta, holder);

        // Hide the channel name text
        holder.channelLogoText.setVisibility(View.GONE);
        // Clear the pending glide request
        Glide.with(context).clear(holder.channelLogo);
    }
}
