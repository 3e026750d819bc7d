/*
 * Glide request listener that adjusts a channel row once its logo load finishes. On success the HD
 * quality badge is shown only for HD channels. On failure the badge is hidden and the channel
 * name, plus an HD label where applicable, is put before the info row text as a text fallback.
 * Both callbacks then return whatever VisibilityListener, built here on the badge view, decides.
 */
package tv.caldelio.threeready.ui.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ChannelLogoListener extends VisibilityListener<Drawable> {
    private static final String TAG = "tv.caldelio.threeready.ui.utils.ChannelLogoListener";

    private ImageView channelQuality;
    private FontTextView infoRow;
    private TvChannel channel;

    public ChannelLogoListener(FontTextView infoRow, ImageView channelQuality, TvChannel channel) {
        super(channelQuality);
        this.channelQuality = channelQuality;
        this.infoRow = infoRow;
        this.channel = channel;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        updateChannelInfo(false);
        return super.onLoadFailed(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        updateChannelInfo(true);
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }

    /**
     * When the badge view is null, the method only logs, so the text fallback also requires that
     * view.
     */
    private void updateChannelInfo(boolean displayLogo) {
        if (channelQuality != null) {
            boolean isHDChannel = channel.isHdEnabled();
            channelQuality.setVisibility(displayLogo && isHDChannel ? View.VISIBLE : View.GONE);

            if (!displayLogo) {
                // For example, an HD channel named One whose row reads News becomes One, a space,
                // the hd string, three spaces, then News. Every failed load for the same row adds
                // the prefix again.
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(channel.getName());
                if (isHDChannel) {
                    sb.append(" ").append(infoRow.getResources().getString(R.string.hd));
                }
                sb.append("   ").append(infoRow.getText());
                infoRow.setText(sb);
            }
        } else {
            Log.d(TAG, "channelQualityImageView is 'null'!");
        }
    }
}
