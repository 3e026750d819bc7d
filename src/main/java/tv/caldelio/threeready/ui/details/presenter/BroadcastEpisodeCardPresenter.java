package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.View;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;

/**
 * Section card presenter for the episodes.
 *
 */
public class BroadcastEpisodeCardPresenter<TBroadcast extends Broadcast> extends FlavoredBroadcastEpisodeCardPresenter<TBroadcast> {

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    public BroadcastEpisodeCardPresenter(Context context, boolean showInfo, boolean showActions) {
        super(context, showInfo, showActions);
    }

    /**
     * Update the play icon visibility based on focus state.
     *
     * @param holder The view holder to update.
     * @param program The broadcast which represents the content of the holder.
     */
    @Override
    protected void updatePlayIconVisibility(ViewHolder holder, Broadcast program) {
        List<BroadcastPlayOption> playOptions = broadcastPlayOptionFactory.generatePlayOptions(program);
        // The play icon shows only when the card is focused and the broadcast is entitled. It also
        // needs at least one play option and a non-guest account. If any condition fails, the icon
        // is GONE.
        holder.playIcon.setVisibility((holder.view.isFocused()
                && program.isEntitled()
                && playOptions.size() > 0
                && !accountHandler.isGuest()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClicked(ViewHolder holder, TBroadcast broadcast) {
        // Clicks from a guest account are ignored entirely; the base click handling never runs.
        if (!accountHandler.isGuest()) {
            super.onClicked(holder, broadcast);
        }
    }
}
