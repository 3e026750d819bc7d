/*
 * Hosts the EPG grid: a vertical list of channel rows under a shared time line, plus a now
 * indicator and a channel label. An EpgDataLoader, driven by time line changes and the selected
 * row position, sends the channel list and single-row program updates to epgDataLoadedListener.
 * That listener fills the adapter and channel cache and applies any pending channel selection.
 * Horizontal scrolls of the time line are replayed on every attached row's program grid so they
 * move together. Row selections and clicks look up the channel in the cache to notify the
 * selection listener or to start playback, login or detail navigation. Callers run initiate after
 * construction and destroy when done.
 */
package tv.caldelio.threeready.ui.claro.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.EpgSettings;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.tvguide.EpgDataLoader;
import tv.caldelio.threeready.ui.claro.tvguide.listener.EpgBroadcastAndChannelSelectedListener;
import tv.caldelio.threeready.ui.claro.tvguide.listener.EpgProgramClickListener;
import tv.caldelio.threeready.ui.claro.tvguide.model.EpgChannelRowModel;
import tv.caldelio.threeready.ui.claro.tvguide.presenter.EpgChannelRowPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Grid View which contains the time line (date, hours, positions).
 */
public class EpgGridView extends RelativeLayout {
    private static final String TAG = EpgGridView.class.getCanonicalName();

    @BindView(R.id.epg_channel_grid) protected VerticalGridView channelGridView;
    @BindView(R.id.epg_timeline) protected EpgTimeLineView timeLineView;
    @BindView(R.id.now_indicator_view) EpgNowIndicatorView nowIndicatorView;
    @BindView(R.id.epg_channel_grid_label) FontTextView channelsLabel;

    /**
     * Holds a channel id asked for while the grid was empty; it is applied and cleared once the
     * channel list loads.
     */
    private String channelIdToSelect;
    /**
     * The broadcast last reported by a row's selection callback; the rewind and fast-forward jump
     * does nothing while it is null.
     */
    private Broadcast selectedBroadcast;
    private EpgBroadcastAndChannelSelectedListener broadcastSelectedListener;

    private final Navigator navigator = Components.get(Navigator.class);
    private final ArrayObjectAdapter epgAdapter = new ArrayObjectAdapter();
    /**
     * Maps channel id to channel and is rebuilt from scratch on every channel list load.
     */
    private final Map<String, TvChannel> channelCache = new ConcurrentHashMap<>();

    /**
     * A currently airing, non-dummy broadcast with a cached channel starts playback. For a guest
     * user it instead stores the channel id in the bucket and opens the login dialog. Any other
     * non-dummy broadcast opens details, even when the channel lookup gave null; dummy broadcasts
     * are ignored.
     */
    private final EpgProgramClickListener programClickListener = broadcast -> {
        final TvChannel channel = channelCache.get(broadcast.getChannelId());
        if (broadcast.isNow() && channel != null && !(broadcast instanceof DummyBroadcast)) {
            if (Components.get(AccountHandler.class).isGuest()) {
                Log.d(TAG, "Adding item to bucket, KEY_SUBSCRIPTION_CHANNEL_ID[" + channel.getId() + "]");
                Components.get(BucketManager.class).addItemToBucket("KEY_SUBSCRIPTION_CHANNEL_ID", channel.getId());
                navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
            } else {
                Components.get(PlaybackDetailsManager.class).startChannel(PlaybackEventAction.EPG, channel.getId(), channel.isFavorite(), true);
                navigator.showPlayerUI();
            }
        } else if (!(broadcast instanceof DummyBroadcast)) {
            navigator.showBroadcastDetails(broadcast, channel);
        }
    };

    private final EpgDataLoader epgDataLoader;

    private final ItemBridgeAdapter bridgeAdapter;
    /**
     * Only the horizontal delta is replayed, and only on rows currently attached to the grid; dy
     * is ignored.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            for (int i = 0; i < channelGridView.getChildCount(); ++i) {
                RecyclerView programGrid = channelGridView.getChildAt(i).findViewById(R.id.channel_program_grid);
                if (programGrid != null) {
                    programGrid.scrollBy(dx, 0);
                }
            }
        }
    };

    private final EpgDataLoader.EpgDataLoadedListener epgDataLoadedListener = new EpgDataLoader.EpgDataLoadedListener() {
        @Override
        public void onChannelListLoaded(List<EpgChannelRowModel> channelRowModels) {
            // Update the channel cache.
            channelCache.clear();
            // Entries with the same channel id overwrite each other, so the cache keeps the last
            // one.
            for (EpgChannelRowModel model : channelRowModels) {
                TvChannel channel = model.getChannel();
                channelCache.put(channel.getId(), channel);
            }


            // Update channel grid.
            epgAdapter.setItems(channelRowModels, null);
            // The pending id is cleared after use, so later reloads do not select it again.
            if (channelIdToSelect != null) {
                selectChannel(channelIdToSelect);
                channelIdToSelect = null;
            }
        }

        @Override
        public void onProgramUpdate(int position, EpgChannelRowModel channelRowModel) {
            // Only the changed row is notified, with its model as payload, so the row can rebind
            // partially instead of fully.
            Log.d(TAG, position + ". channel number: " + channelRowModel.getChannel().getNumber() + " Program list update. Channel : " + channelRowModel.getChannel().getId() + " with program size: " + channelRowModel.getPrograms().size() + "  on position: " + position);
            // Notify for program data changes.
            bridgeAdapter.notifyItemRangeChanged(position, 1, channelRowModel);
        }
    };

    public EpgGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgGridView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The other constructors delegate here; all setup happens in this one.
     */
    public EpgGridView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        View root = inflate(context, R.layout.epg_grid, this);
        ButterKnife.bind(this, root);

        // Stable ids let the grid keep row views and selection across item updates.
        epgAdapter.setHasStableIds(true);

        // The row presenter shares the time line and reports focused broadcasts. The broadcast is
        // stored even without a listener, and the channel passed on may be null if it is not in
        // the cache.
        bridgeAdapter = new ItemBridgeAdapter(epgAdapter, new EpgChannelRowPresenter(getContext(), timeLineView, selectedBroadcast -> {
            this.selectedBroadcast = selectedBroadcast;

            // Notify listeners.
            if (broadcastSelectedListener != null) {
                TvChannel channel = channelCache.get(selectedBroadcast.getChannelId());
                broadcastSelectedListener.onBroadcastSelected(selectedBroadcast, channel);
            }

        }, programClickListener), false);
        channelGridView.setAdapter(bridgeAdapter);
        // An offset of 0 percent aligns the selected row with the top edge of the grid window.
        channelGridView.setWindowAlignmentOffsetPercent(0);

        channelGridView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // The loader gets the selected row position on every selection change. Focus moves
                // to the row only when the grid already has focus, so a selection change does not
                // take focus from other views, nor from the program an arrow key moved to in it.
                epgDataLoader.onPositionSelected(position);

                // Focus moves into the row only when the grid already has focus and the row does
                // not.
                if (child != null && parent.hasFocus() && !child.itemView.hasFocus()) {
                    child.itemView.requestFocus();
                }
            }
        });

        // Time line scrolls are forwarded to the rows through scrollListener.
        timeLineView.addOnScrollListener(scrollListener);
        nowIndicatorView.setTimeLineView(timeLineView);

        // The loader listens to the time line so window or scroll changes can trigger loading.
        epgDataLoader = new EpgDataLoader(timeLineView, epgDataLoadedListener) {
        };
        timeLineView.addTimeLineChangeListener(epgDataLoader);

        channelsLabel.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        channelsLabel.setText(Components.get(Translator.class).get("TITULO_LISTA_DE_CANAIS"));
    }

    /**
     * Initialize the UI based on the selected time and channel id.
     *
     * @param selectedChannelId ID of the initial channel.
     * @param timePosition      The initial time position after guide init.
     */
    public void initiate(String selectedChannelId, long timePosition) {
        // The start is floored to a 30-minute step in UTC, and the window runs from that minus
        // past visibility to the next local day boundary after that plus future visibility. For
        // example, 14:47 snaps to 14:30; with one day of past visibility the window starts at
        // 14:30 a day earlier.
        TimeBuilder startBuilder = TimeBuilder.utc(timePosition);
        startBuilder.floor(TimeUnit.MINUTES, 30);
        long startSnapTime = startBuilder.get();

        EpgSettings epgSettings = Components.get(AppConfig.class).getEpgSettings();
        long from = startSnapTime - epgSettings.getPastVisibility();
        TimeBuilder endBuilder = TimeBuilder.local(startSnapTime + epgSettings.getFutureVisibility());
        endBuilder.ceil(TimeUnit.DAYS);
        long to = endBuilder.get();


        // The time line gets the unsnapped position as its initial time and the computed bounds as
        // its window.
        timeLineView.setTimeWindow(timePosition, from, to);

        // Select the channel if it is present in the grid.
        selectChannel(selectedChannelId);

        // Start data loading.
        epgDataLoader.initiate();
    }

    /**
     * Release the grid resources.
     */
    public void destroy() {
        // Stop EPG loader.
        epgDataLoader.dispose();

        // Clear the adapter.
        channelGridView.setAdapter(null);
    }

    /**
     * Set a listener to be called when a broadcast on epg has been selected.
     *
     * @param listener Listener to notify about the selection event.
     */
    public void setBroadcastSelectionListener(EpgBroadcastAndChannelSelectedListener listener) {
        this.broadcastSelectedListener = listener;
    }

    /**
     * Select the channel with the provided id if it is present in the epg grid.
     *
     * @param channelId Id of the channel to select.
     */
    public void selectChannel(String channelId) {
        // With no adapter or no rows yet, the id is kept and applied when the channel list
        // arrives.
        ItemBridgeAdapter adapter = (ItemBridgeAdapter) channelGridView.getAdapter();

        if (adapter == null || adapter.getItemCount() == 0) {
            channelIdToSelect = channelId;
            return;
        }

        // Only select the channel if it is present in the grid.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A channel that is not found leaves the selection unchanged and is not kept for
            // later.
            EpgChannelRowModel rowModel = (EpgChannelRowModel) epgAdapter.get(i);
            if (Objects.equals(channelId, rowModel.getChannel().getId())) {
                channelGridView.setSelectedPosition(i);
                return;
            }
        }
    }

    /**
     * Returns the start of the time window, not the time currently in focus.
     */
    public long getSelectedDate() {
        return timeLineView.getFrom();
    }

    public void addTimeLineChangeListener(EpgTimeLineView.TimeLineChangeListener listener) {
        timeLineView.addTimeLineChangeListener(listener);
    }

    public void removeTimeLineChangeListener(EpgTimeLineView.TimeLineChangeListener listener) {
        timeLineView.removeTimeLineChangeListener(listener);
    }

    public void updateNowLine() {
        // The null check covers calls made before the view is bound.
        if (nowIndicatorView != null) {
            nowIndicatorView.syncVerticalLine();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Rewind and fast forward both trigger the same jump on key release and are consumed;
        // key-down events pass through.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int key = event.getKeyCode();
            if (key == KeyEvent.KEYCODE_MEDIA_REWIND || key == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                goToNextPreviousDayPrimeTime();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void scrollTo(long millis) {
        // The delta is measured from the window start, not the current scroll. With from at 10:00,
        // millis at 12:00 and a 30-minute offset, the time line scrolls by 90 minutes.
        long delta = millis - timeLineView.getFrom() - EpgTimeLineView.INIT_TIME_DISPLAY_OFFSET;
        timeLineView.setFocusReferenceTime(millis, millis);
        timeLineView.scrollByTime(delta);
    }

    /**
     * Scrolls the program grid back to the current time,
     * if a broadcast is selected.
     */
    private void goToNextPreviousDayPrimeTime() {
        // Nothing happens until a row has reported a selected broadcast.
        if (selectedBroadcast == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Same calculation as scrollTo, using the current clock time as the target.
        long delta = currentTime - timeLineView.getFrom() - EpgTimeLineView.INIT_TIME_DISPLAY_OFFSET;

        timeLineView.setFocusReferenceTime(currentTime, currentTime);
        timeLineView.scrollByTime(delta);
    }

    public int getSelectedChannelPosition() {
        // The position of the selected channel row in the vertical grid.
        return channelGridView.getSelectedPosition();
    }
}
