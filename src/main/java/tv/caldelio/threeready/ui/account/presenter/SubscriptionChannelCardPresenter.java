package tv.caldelio.threeready.ui.account.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.tv.presenter.channel.TvChannelA1CardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.channel.TvChannelACardPresenter;

/**
 * Simple channel card presenter for channels in the subscription.
 * Can only be focused. No click action.
 */
public class SubscriptionChannelCardPresenter extends TvChannelA1CardPresenter {

    public SubscriptionChannelCardPresenter(Context context) {
        super(context);
    }

    /**
     * The parent binding runs first and is then repeated with a null module config.
     */
    @Override
    public void onBindHolder(TvChannelACardPresenter.ViewHolder holder, TvChannel item) {
        super.onBindHolder(holder, item);
        // Bind again without a module config.
        onBindHolder(null, holder, item);
    }

    /**
     * Skips the parent click handling and returns true, so these cards can be focused but do
     * nothing when clicked.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onClicked(ModuleConfig module, TvChannelACardPresenter.ViewHolder holder, TvChannel item) {
        return true;
    }
}
