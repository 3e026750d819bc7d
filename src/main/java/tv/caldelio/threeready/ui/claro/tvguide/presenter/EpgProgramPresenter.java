/*
 * Draws each broadcast in the program guide as a card whose width matches the part of the
 * broadcast inside the EpgTimeLineView window. On bind, the card is sized, and that in-window
 * duration decides between the real title and a placeholder and whether a catch-up icon shows.
 * Binding also registers a playback callback with PlaybackDetailsManager, so the background
 * follows the player. It also posts a runnable on a shared WeakHandler to refresh the icon and
 * background when the broadcast starts or ends. Unbinding undoes the registration and the pending
 * runnable. Focus changes recolor the icon and report the selection; clicks and DPAD center go to
 * the click listener.
 */
package tv.caldelio.threeready.ui.claro.tvguide.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.tvguide.listener.EpgBroadcastSelectedListener;
import tv.caldelio.threeready.ui.claro.tvguide.listener.EpgProgramClickListener;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgProgramView;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgTimeLineView;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * {@link androidx.leanback.widget.Presenter} class which provides the implementation for the
 * program card used in the program guide for displaying the title of a broadcast.
 */
public class EpgProgramPresenter extends BasePresenter<EpgProgramPresenter.ViewHolder, Broadcast> {

    /**
     * At 5 minutes or less in the window, the placeholder title is used; the icon needs at least
     * 15 minutes. So from just over 5 up to under 15 minutes, a title shows without an icon.
     */
    private static final long MIN_DURATION_FOR_TITLE = TimeUnit.MINUTES.toMillis(5);
    private static final long MIN_DURATION_FOR_ICON = TimeUnit.MINUTES.toMillis(15);

    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    private final EpgTimeLineView timeLineView;
    private final EpgBroadcastSelectedListener broadcastSelectedListener;
    private final EpgProgramClickListener epgProgramClickListener;
    private final int itemSpacing;

    /**
     * One handler serves all holders, so pending refreshes are cancelled per holder through the
     * runnable each holder keeps.
     */
    private WeakHandler handler = new WeakHandler();

    public EpgProgramPresenter(Context context,
                               EpgTimeLineView timeLineView,
                               EpgBroadcastSelectedListener broadcastSelectedListener,
                               EpgProgramClickListener epgProgramClickListener) {
        super(context);

        this.timeLineView = timeLineView;
        this.broadcastSelectedListener = broadcastSelectedListener;
        this.epgProgramClickListener = epgProgramClickListener;

        // This gap is taken off both sides of every card's width.
        itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.epg_grid_item_spacing);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.broadcast_view, parent, false));
    }

    @Override
    public void onBindHolder(ViewHolder holder, Broadcast broadcast) {
        holder.programView.setEpgBroadcast(broadcast);
        // Only the part of the broadcast inside the visible window counts, so a program clipped by
        // the window edge may get the short title even if it is long overall.
        long durationInWindow = timeLineView.getDurationInWindow(broadcast.getStart(), broadcast.getEnd());

        updateCardParams(holder, broadcast);
        updateTitle(holder, broadcast, durationInWindow);

        // Update whether program is playing or not
        holder.programView.updateBackground();

        // Listen for player state changes
        holder.playerCallback = new PlayerCallback(holder, broadcast);
        // The returned id is what onUnbindHolder hands back to unregisterCallback, so it must be
        // kept with the holder.
        holder.playbackCallbackId = playbackDetailsManager.registerCallback(holder.playerCallback);

        // Update program view when program changes. The runnable is kept per holder, so the one
        // posted for this holder's previous broadcast is removed before it is replaced.
        handler.removeCallbacks(holder.updateProgramViewRunnable);
        holder.updateProgramViewRunnable = () -> {
            updateProgramIcon(holder, broadcast);
            holder.programView.updateBackground();
        };

        long now = System.currentTimeMillis();
        long updateAt;
        // Example: a broadcast that is playing or marked now refreshes at its end; one starting in
        // 10 minutes gets 600,000 ms; one already started but neither playing nor now gets -1.
        if (playbackDetailsManager.isBroadcastPlaying(broadcast) || broadcast.isNow()) {
            updateAt = broadcast.getEnd() - now;
        } else if (broadcast.getStart() <= now) {
            updateAt = -1;
        } else {
            updateAt = broadcast.getStart() - now;
        }

        handler.removeCallbacks(holder.updateProgramViewRunnable);
        // -1 means no refresh is scheduled for this bind.
        if (updateAt != -1) {
            handler.postDelayed(holder.updateProgramViewRunnable, updateAt);
        }
    }

    private void updateCardParams(ViewHolder holder, Broadcast broadcast) {
        final ViewGroup.LayoutParams itemContainerParams = holder.programView.getLayoutParams();
        // Example: 30 minutes in the window converts to its pixel width, and then itemSpacing is
        // subtracted twice for the gaps on each side.
        itemContainerParams.width = timeLineView.convertMillisToPixel(timeLineView.getDurationInWindow(broadcast.getStart(), broadcast.getEnd()));
        itemContainerParams.width -= itemSpacing * 2;
        holder.programView.requestLayout();
    }

    /**
     * The placeholder always drops the icon, while a real title leaves the icon choice to
     * updateProgramIcon.
     */
    private void updateTitle(ViewHolder holder, Broadcast broadcast, long durationInWindow) {
        boolean hideTitle = shouldHideTitle(durationInWindow);
        if (hideTitle) {
            holder.titleView.setText(Components.get(Translator.class).get("EPG_PROGRAM_TITLE_SHORT"));
            hideIcon(holder);
        } else {
            holder.titleView.setText(broadcast.getTitle());
            updateProgramIcon(holder, broadcast);
        }
    }

    private void updateProgramIcon(ViewHolder holder, Broadcast broadcast) {
        long durationInWindow = timeLineView.getDurationInWindow(broadcast.getStart(), broadcast.getEnd());
        // The icon needs 15 minutes in the window, a broadcast that is not in the future, and
        // replay support; its variant depends on focus, which is why the focus callbacks call this
        // again.
        if (needToShowIcon(durationInWindow) && !broadcast.isFuture() && broadcast.canReplay()) {
            // Show catchup icon
            int drawableId = holder.programView.hasFocus() ? R.drawable.ic_epg_catchup_dark
                    : R.drawable.ic_epg_catchup_light;

            // Add some padding between text and icon
            int dimensionPixelSize = (int) (context.getResources().getDimension(R.dimen.epg_grid_item_icon_padding));
            // The padding value is read from resources on every call rather than cached.
            holder.titleView.setCompoundDrawablePadding(dimensionPixelSize);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        } else {
            hideIcon(holder);
        }
    }

    private void hideIcon(ViewHolder holder) {
        // Resetting both padding and drawables keeps a recycled holder from showing an icon from
        // its previous broadcast.
        holder.titleView.setCompoundDrawablePadding(0);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Check if the title should be replaced with generic one.
     * This is needed in case there is not enough space for the title.
     * @return True if title set to short. False otherwise.
     */
    private boolean shouldHideTitle(long durationInWindow) {
        return durationInWindow <= MIN_DURATION_FOR_TITLE;
    }

    private boolean needToShowIcon(long durationInWindow) {
        return durationInWindow >= MIN_DURATION_FOR_ICON;
    }

    /**
     * Undoes what onBindHolder set up, so a recycled holder keeps no broadcast, playback callback
     * or pending refresh tied to its old item.
     */
    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // Clear the broadcast value to avoid static references.
        holder.programView.setEpgBroadcast(null);

        // Remove player callback.
        playbackDetailsManager.unregisterCallback(holder.playbackCallbackId);
        holder.playerCallback = null;

        // Remove refresh callback.
        handler.removeCallbacks(holder.updateProgramViewRunnable);
    }

    @Override
    public void onFocusedState(ViewHolder holder, Broadcast broadcast) {
        super.onFocusedState(holder, broadcast);

        // Update Icon color.
        updateProgramIcon(holder, broadcast);

        // Both listeners may be null, in which case focus and click events only update the card
        // itself.
        if (broadcastSelectedListener != null) {
            broadcastSelectedListener.onBroadcastSelected(broadcast);
        }
    }

    @Override
    public void onDefaultState(ViewHolder holder, Broadcast broadcast) {
        super.onDefaultState(holder, broadcast);

        // Update icon color.
        updateProgramIcon(holder, broadcast);
    }

    @Override
    public void onClicked(ViewHolder holder, Broadcast broadcast) {
        if (epgProgramClickListener != null) {
            epgProgramClickListener.onBroadcastClick(broadcast);
        }
    }

    @Override
    public boolean onKeyEvent(EpgProgramPresenter.ViewHolder holder, Broadcast item, KeyEvent event) {
        // DPAD center is consumed on both key down and key up, but the click fires only on up, so
        // one press gives one click.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onClicked(holder, item);
            }
            return true;
        }
        return super.onKeyEvent(holder, item, event);
    }

    @Override
    public long getStableId(Broadcast broadcast) {
        // Objects.hash returns an int that is widened to long here; any change in id, title, start
        // or end gives the card a different id.
        return Objects.hash(broadcast.getId(), broadcast.getTitle(), broadcast.getStart(), broadcast.getEnd());
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return 100;
    }

    /**
     * View holder class for the program card.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.broadcast_container)
        public EpgProgramView programView;
        @BindView(R.id.program_guide_item_title)
        public FontTextView titleView;

        /**
         * These three fields hold per-bind state that onBindHolder sets and onUnbindHolder
         * unregisters or cancels.
         */
        int playbackCallbackId;
        IPlaybackDetailsCallback playerCallback;
        Runnable updateProgramViewRunnable;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Refreshes the bound card's background when player data changes or a playback start is
     * initiated, so the playing highlight follows the player.
     */
    private class PlayerCallback implements IPlaybackDetailsCallback {

        EpgProgramPresenter.ViewHolder holder;

        public PlayerCallback(EpgProgramPresenter.ViewHolder holder, Broadcast broadcast) {
            this.holder = holder;
        }

        @Override
        public void onPlayerDataUpdate() {
            // The interface's default behavior runs first, and then the card redraws its
            // background.
            IPlaybackDetailsCallback.super.onPlayerDataUpdate();
            // Update whether program is playing or not
            holder.programView.updateBackground();
        }

        @Override
        public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable error) {
            IPlaybackDetailsCallback.super.onPlaybackEvent(event, details, error);
            if (event == PlaybackEvent.StartInitiated) {
                holder.programView.updateBackground();
            }
        }
    }
}
