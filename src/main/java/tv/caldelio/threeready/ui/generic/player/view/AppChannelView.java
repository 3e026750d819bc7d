/*
 * Shows an app channel screen made of a banner image, a logo and a translated message. Every
 * constructor ends in the four-argument one, which inflates the view's own layout into itself. The
 * child fields are bound only in onFinishInflate, so the view is meant to be created from an XML
 * layout. setupView needs those fields bound before it is called.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * CustomView used to present the app channel.
 */
public class AppChannelView extends RelativeLayout {
    private final Translator mTranslator= Components.get(Translator.class);

    @BindView(R.id.app_channel_view_background)
    protected ImageView background;

    @BindView(R.id.app_channel_view_logo)
    protected ImageView logo;

    @BindView(R.id.app_channel_view_message)
    protected TextView message;

    public AppChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attaching to this view makes it the parent of the inflated children, which ButterKnife
        // binds once inflation finishes.
        LayoutInflater.from(context).inflate(R.layout.app_channel_view, this, true);
    }

    public AppChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppChannelView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setupView(TvChannel appChannel) {
        // The banner setting is read from the layout config on every call.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        String netflixBanner = layoutConfig.getNetflixBanner();

        // A configured banner URL is loaded by Glide into the image itself. When the config gives
        // null or an empty string, the bundled drawable is set as the view's background instead.
        if (!TextUtils.isEmpty(netflixBanner)) {
            Glide.with(getContext())
                    .load(netflixBanner)
                    .into(background);
        } else {
            background.setBackgroundResource(R.drawable.netflix_bg);
        }

        logo.setBackgroundResource(R.drawable.netflix_logo_player);
        message.setText(mTranslator.get("APP_CHANNEL_OK_TO_START"));
    }

}
