/*
 * Builds icon-only channel cards. Each new holder is inflated from the card layout and styled once
 * from LayoutConfig with a square transparent focus foreground, a secondary-color background and a
 * placeholder font color for the logo text. Click handling and item ids come from
 * BaseChannelCardPresenter. ViewHolder binds its three views with ButterKnife when constructed.
 */
package tv.caldelio.threeready.ui.tv.presenter.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Channel card implementation which display only the channel icon. Channel name is not visible on the card view.
 *
 * @see TvChannelA1CardPresenter
 */
public class TvChannelACardPresenter extends BaseChannelCardPresenter<TvChannelACardPresenter.ViewHolder> {
    /**
     * Package-private, so only code in this package, such as TvChannelA1CardPresenter, can create
     * it.
     */
    TvChannelACardPresenter(Context context) {
        super(context);
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return 20;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot uses the parent only for layout params, leaving it to the
        // row to attach the view.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_a_card, parent, false);
        // Styling is read here only, so a holder keeps the colors that were current when it was
        // created.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder viewHolder = new ViewHolder(view);

        // Set the focus foreground.
        viewHolder.view.setForeground(UiUtils.createSquareTransparentFocusForeground(context, layoutConfig));
        // Set the background color
        viewHolder.background.setBackgroundColor(layoutConfig.getSecondaryColor());
        // Set the text color
        viewHolder.channelLogoText.setTextColor(layoutConfig.getPlaceholderFontColor());
        return viewHolder;
    }

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.channel_a_card_logo)
        protected ImageView channelLogo;
        @BindView(R.id.channel_a_card_logo_tv)
        protected TextView channelLogoText;
        @BindView(R.id.background)
        protected ImageView background;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor makes the fields non-null before onCreateViewHolder
            // styles them.
            ButterKnife.bind(this, view);
        }

    }
}
