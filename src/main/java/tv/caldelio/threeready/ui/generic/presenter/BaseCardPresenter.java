/*
 * Connects each bound card holder to playback and parental-control change notifications, and logs
 * clicks. On bind, a PlayerCallback is registered with PlaybackDetailsManager for non-guest
 * accounts only, and its id is kept on the holder. A ParentalControlListener is added for every
 * account. Unbind removes both, using what the holder stored. Playback results are posted to the
 * card view's queue and end in onPlaybackChanged, while rating changes call
 * onParentalRatingChanged unless the hosting BaseActivity has saved its state. Subclasses override
 * the hooks that feed click logging, and they use the helpers that swap the card's focus
 * foreground.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ItemAlignmentFacet;
import androidx.leanback.widget.Presenter;

import java.util.function.Function;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.DvbCableConnectivityChecker;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.BaseActivity;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Card presenter base that provides generic functionality for all card presenters.
 * Cards are designed presentations of the model in a container.
 * Cards by default support individual focused and unfocused values.
 */

public abstract class BaseCardPresenter<THolder extends BaseCardPresenter.ViewHolder, TItem> extends BasePresenter<THolder, TItem> {
    private final DvbCableConnectivityChecker cableConnectivityChecker = Components.get(DvbCableConnectivityChecker.class);
    protected final AppConfig appConfig = Components.get(AppConfig.class);

    /**
     * These services are looked up from the Components registry once per presenter instance and
     * are shared by every holder the presenter binds.
     */
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected final InternetChecker internetChecker = Components.get(InternetChecker.class);
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);

    public BaseCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(THolder holder, TItem item) {
        // Guests get no playback callback, so their cards never reach onPlaybackChanged. The
        // returned id is kept because unregistering takes the id, not the callback.
        if (!accountHandler.isGuest()) {
            holder.playerCallback = new PlayerCallback(holder, item);
            holder.playbackCallbackId = playbackDetailsManager.registerCallback(holder.playerCallback);
        }
        // The listener captures this holder and item and stays registered until onUnbindHolder
        // removes it, so each bind needs a matching unbind.
        holder.parentalControlListener = new ParentalControlListener(holder, item);
        parentalControlManager.addListener(holder.parentalControlListener);
    }

    @Override
    public void onUnbindHolder(THolder holder) {
        super.onUnbindHolder(holder);
        // Unregisters only when bind registered a callback, using the id stored on the holder at bind time.
        if (holder.playerCallback != null) {
            playbackDetailsManager.unregisterCallback(holder.playbackCallbackId);
        }
        // Cleared so that, if the holder is next bound for a guest, the later unbind skips
        // unregistering the old id.
        holder.playerCallback = null;
        if (holder.parentalControlListener != null) {
            parentalControlManager.removeListener(holder.parentalControlListener);
        }
    }

    @Override
    public void onClicked(THolder viewHolder, TItem item) {
        super.onClicked(viewHolder, item);

        String itemId = getItemId(viewHolder, item);
        String name = getItemName(viewHolder,item);
        UILog.ItemCategory category = getItemCategory(viewHolder, item);
        UILog.ItemLocation location = getItemLocation();

        // With a null category, nothing is logged. APP logs an app open by name. Any other
        // category logs an element view, but only when a location is given. With the default hooks
        // below, a click therefore logs nothing.
        if (category != null) {
            if (category == UILog.ItemCategory.APP) {
                UILog.logAppOpenFromHome(name);
            } else if (location != null) {
                UILog.logElementView(itemId, name, location, category);
            }
        }
    }

    /**
     * Set the alignment offset for the selected card.
     */
    protected void setAlignmentOffset(Presenter.ViewHolder viewHolder, int alignmentOffset) {
        // A fixed pixel offset with zero percent places the alignment line exactly alignmentOffset
        // px from the item edge, whatever the card's size. The new facet replaces any earlier
        // ItemAlignmentFacet on the holder.
        ItemAlignmentFacet.ItemAlignmentDef facetDef = new ItemAlignmentFacet.ItemAlignmentDef();
        facetDef.setItemAlignmentOffset(alignmentOffset);
        facetDef.setItemAlignmentOffsetPercent(0);

        ItemAlignmentFacet alignmentFacet = new ItemAlignmentFacet();
        alignmentFacet.setAlignmentDefs(new ItemAlignmentFacet.ItemAlignmentDef[]{facetDef});
        viewHolder.setFacet(ItemAlignmentFacet.class, alignmentFacet);
    }

    /**
     * Returning null here and in getItemLocation turns off click logging. Subclasses override
     * these hooks to turn it on.
     */
    @Nullable
    protected UILog.ItemCategory getItemCategory(THolder holder, TItem item) {
        return null;
    }

    @Nullable
    protected String getItemId(THolder holder, TItem item) {
        return "";
    }

    @Nullable
    protected UILog.ItemLocation getItemLocation() {
        return null;
    }

    @Nullable
    protected String getItemName(THolder holder, TItem item) {
        return "";
    }

    /**
     * Called when the parental rating info changes.
     *
     * @param tItem The item which is bound to the view.
     */
    protected void onParentalRatingChanged(THolder holder, TItem tItem) {
    }

    /**
     * Runs on the card view's message queue after any playback command completes, whether it
     * succeeded or failed. The default does nothing.
     */
    protected void onPlaybackChanged(THolder holder, TItem tItem) {

    }

    /**
     * Keeps the holder and item from bind time, so each callback refers to that binding until it
     * is unregistered.
     */
    private class PlayerCallback implements IPlaybackDetailsCallback {
        TItem item;
        THolder holder;

        public PlayerCallback(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }
        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails playbackDetails) {
            updateViewOnPlaybackChange();
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails playbackDetails, FailureReason reason, Throwable error) {
            updateViewOnPlaybackChange();
        }

        public void updateViewOnPlaybackChange() {
            // Posting defers the hook to the view's message queue, so UI updates run on the UI
            // thread whichever thread reports the command.
            holder.view.post(() -> BaseCardPresenter.this.onPlaybackChanged(holder, item));
        }
    }

    private class ParentalControlListener implements ParentalControlManager.IParentalControlListener {
        TItem item;
        THolder holder;

        ParentalControlListener(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onParentalRatingChanged(ParentalRating rating) {
            // Inside a BaseActivity whose instance state has been saved, the change is dropped, so
            // no view work runs after the state is saved. Other contexts always pass through.
            if (holder.view.getContext() instanceof BaseActivity) {
                BaseActivity context = (BaseActivity) holder.view.getContext();
                if (context == null || context.isInstanceStateSaved()) {
                    return;
                }
            }

            BaseCardPresenter.this.onParentalRatingChanged(holder, item);
        }
    }

    /**
     * LayoutConfig is fetched on every call and shapes the square focus foreground. The unfocused
     * state uses the square default foreground.
     */
    protected void applyFocusedState(View view) {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        applyFocusedState(view, context -> UiUtils.createSquareFocusForeground(context, layoutConfig));
    }

    protected void applyUnfocusedState(View cardView) {
        applyUnfocusedState(cardView, UiUtils::createSquareDefaultForeground);
    }

    /**
     * The provider gets the presenter's context rather than the view's, so subclasses can pass any
     * drawable factory.
     */
    protected void applyFocusedState(View view, Function<Context, Drawable> foregroundProvider) {
        view.setForeground(foregroundProvider.apply(context));
    }

    protected void applyUnfocusedState(View cardView, Function<Context, Drawable> foregroundProvider) {
        cardView.setForeground(foregroundProvider.apply(context));
    }

    /**
     * View holder which handles a card item view.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        /**
         * These are bind-time registrations kept per holder, so unbind undoes exactly what bind
         * added.
         */
        int playbackCallbackId;
        IPlaybackDetailsCallback playerCallback;
        ParentalControlManager.IParentalControlListener parentalControlListener;

        /**
         * Not set in this class. It holds a connectivity listener for subclasses that register
         * one.
         */
        ConnectivityStateChangeReceiver.OnStateChangedListener onInternetStateChangedListener;

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * These are fallback resources, used both as placeholder and as error image for portrait
         * and landscape covers.
         */
        public int getPlaceHolderPortraitDrawable() {
            return R.drawable.claro_fallback_image_portrait;
        }

        public int getPlaceHolderLandscapeDrawable() {
            return R.drawable.claro_fallback_image_landscape_small;
        }
    }
}
