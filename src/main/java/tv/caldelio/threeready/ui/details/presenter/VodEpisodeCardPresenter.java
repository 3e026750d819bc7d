/*
 * VOD episode card that hides the play icon and ignores clicks for guest users. For other users
 * the icon shows only while the card has focus and the item is entitled, and clicks go to the
 * parent handler. The guest check runs on every call and is not cached.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.View;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;

public class VodEpisodeCardPresenter extends FlavoredVodEpisodeCardPresenter {

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    public VodEpisodeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected void updatePlayIconVisibility(ViewHolder holder, VodItem vodItem) {
        boolean isGuestUser = accountHandler.isGuest();
        holder.playIcon.setVisibility(
                holder.view.isFocused() && vodItem.isEntitled() && !isGuestUser ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClicked(ViewHolder holder, VodItem vodItem) {
        if (!accountHandler.isGuest()) {
            super.onClicked(holder, vodItem);
        }
    }
}
