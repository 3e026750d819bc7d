/*
 * Shows a one-channel program strip over playback: the channel's logo, number, name and favorite
 * state above a horizontal grid of its broadcasts, which up/down keys move through a wrapping
 * channel list. Creation reads the starting channel and an optional direction; the first view
 * creation loads the lineup and then a program window, and each load disposes the previous
 * subscription of its kind so only the latest result reaches the views. Each program load ends by
 * selecting either the live program, which arms a timer that reloads when it ends, or the program
 * airing at a remembered time. originalChannel is the channel restored whenever the overlay is
 * shown again, unless a channel key changed playback while it was open; an inactivity detector
 * hides the overlay.
 */
package tv.caldelio.threeready.ui.epg.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.recyclerview.widget.RecyclerView

import com.badoo.mobile.util.WeakHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.AppConfig
import tv.caldelio.threeready.api.config.model.generic.Config
import tv.caldelio.threeready.api.config.model.local.LocalConfig
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.log.model.PlaybackEventAction
import tv.caldelio.threeready.api.tv.TvHandler
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.settings.BucketManager
import tv.caldelio.threeready.player.PlaybackDetailsManager
import tv.caldelio.threeready.player.RestartMode
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.epg.presenter.TvProgramGuideCardPresenter
import tv.caldelio.threeready.ui.epg.view.HorizontalProgramGuideView
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter
import tv.caldelio.threeready.ui.generic.fragment.BaseFragmentWHints
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector
import tv.caldelio.threeready.ui.generic.utils.UserInactivityDetector
import tv.caldelio.threeready.ui.generic.view.FontTextView

/**
 * Fragment shows the EPG data of a selected channel.
 *
 */
class MiniEpgFragment : BaseFragmentWHints() {
    private lateinit var channelLogoView: ImageView
    private lateinit var channelNameView: FontTextView
    private lateinit var channelNumberView: FontTextView
    /**
     * Shown in place of the channel logo from switchChannel until Glide delivers the new logo in
     * updateChannelInfo.
     */
    private lateinit var loadingSpinner :ProgressBar
    private lateinit var programGuideGridView: HorizontalProgramGuideView
    private lateinit var favoriteIconView : ImageView
    /**
     * Id of the channel whose programs are loaded and shown; loadPrograms reads it at call time,
     * so it must be set before each load. It changes on every switch, while originalChannel stays.
     */
    private lateinit var selectedChannelId: String
    /**
     * Replaced by each lineup emission and empty until the first one arrives; handleUpDownKeys
     * reloads instead of switching while it is empty.
     */
    private var channelList : List<TvChannel> = ArrayList()
    /**
     * Channel restored by resetUI when the overlay is shown again; set from the first lineup
     * emission and afterwards only by updateMiniEpgUI. Callers check isInitialized because it
     * stays unset until the lineup loads.
     */
    private lateinit var originalChannel: TvChannel
    /**
     * Int.MIN_VALUE stands for no direction; otherwise it holds a ChannelSwitchDirection value.
     */
    private var channelSwitchDirection: Int = Int.MIN_VALUE
    /**
     * Kept across view recreation so onCreateView inflates and loads channels only once per
     * fragment instance.
     */
    private var rootView: View? = null
    /**
     * Runs currentProgramExpiresRunnable; onDestroy removes it so no reload fires after
     * destruction.
     */
    private var handler = WeakHandler()
    private val playbackDetailsManager = Components.get(PlaybackDetailsManager::class.java)
    private val localConfig = Components.get(LocalConfig::class.java)
    /**
     * Set when a channel key opens the overlay; while set, each up/down switch also tunes
     * playback. Cleared only in onContentHide.
     */
    private var isInZappingMode = false
    /**
     * Set by onContentHide after zapping so the next onContentShown keeps the zapped channel
     * instead of resetting to originalChannel; that same onContentShown clears it.
     */
    private var shouldSkipResetUI = false

    //Adapter
    private var adapter = ArrayObjectAdapter()
    /**
     * Built lazily on first use in initViews, when context is available; it is given the current
     * channel before each program load.
     */
    private val tvProgramGuidePresenter by lazy { TvProgramGuideCardPresenter(context) } //single card view for the dynamic grid layout

    //Disposables
    private var channelListDisposable = Disposables.empty()
    /**
     * Each of these is disposed before being replaced, so only the newest channel list, program
     * list or favorite lookup can update the views.
     */
    private var programsDisposable = Disposables.empty()
    private var favoriteDisposable = Disposables.empty()

    //Behaviour fields
    private val epgSettings = Components.get(AppConfig::class.java).epgSettings
    /**
     * Both windows are subtracted from or added to System.currentTimeMillis(), so they are treated
     * as milliseconds; with a 2 h past and 6 h future window, a load at 12:00 requests 10:00 to
     * 18:00.
     */
    private val programGuidePastWindowLength = epgSettings.pastVisibility
    private val programGuideFutureWindowLength = epgSettings.futureVisibility

    /**
     * The timeout is the zapper setting in milliseconds; counting is started in onResume, stopped
     * in onPause, and user interaction is reported to it through onUserInteraction.
     */
    private var userInactivityDetector = UserInactivityDetector(localConfig.appSettings.getZapperTimeout(TimeUnit.MILLISECONDS), object : UserInactivityDetector.InteractionListener {
        override fun onInactivity() {
            // Hides the overlay only if this fragment type is still the content fragment, so a
            // timeout does not close another content screen.
            val fragment = navigator.getContentFragment()
            if (fragment is MiniEpgFragment) {
                navigator.hideContentOverlayWithFadeOut()
            }
        }
    })

    /**
     * Runnable used to reload the program list when the currently playing program ends.
     */
    private val currentProgramExpiresRunnable = Runnable {
        // Reloads a fresh window around the current time; when the following replacePrograms
        // selects the live program again, that schedules the next run, so reloads chain from one
        // program end to the next.
        loadPrograms(System.currentTimeMillis() - programGuidePastWindowLength,
                System.currentTimeMillis() + programGuideFutureWindowLength)
    }

    /**
     * Start time of the selected program, used to keep the position when switching channels.
     * -1 selects the live program.
     */
    private var scrollReferenceTime = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments come from newInstance; the channel id is required and a missing one
        // throws here.
        selectedChannelId = arguments!!.getString(EXTRA_CHANNEL_ID)!!
        // Bundle.getInt returns 0 when the key is absent, as with the one-argument newInstance, so
        // the MIN_VALUE check in loadChannels passes and a step of 0 keeps the original channel's
        // index.
        channelSwitchDirection = arguments!!.getInt(EXTRA_CHANNEL_SWITCH_DIRECTION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates and starts the lineup load; later calls return the same
        // view with its adapter and state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mini_epg_fragment, container, false)
            initViews(rootView!!)
            loadChannels()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        userInactivityDetector.start()
    }

    override fun onUserInteraction() {
        userInactivityDetector.onInteraction()
    }

    override fun onPause() {
        super.onPause()
        userInactivityDetector.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending loads so no subscriber touches the views after destruction, clears the
        // logo request on the same application context used to start it, detaches the adapter and
        // drops any pending program-end reload.
        RxUtils.disposeSilently(channelListDisposable, programsDisposable, favoriteDisposable)
        app?.applicationContext?.let { context ->
            Glide.with(context).clear(channelLogoView)
        }
        programGuideGridView.adapter = null
        handler.removeCallbacks(currentProgramExpiresRunnable)
    }

    override fun onContentHide(tuneInProgress: Boolean) {
        super.onContentHide(tuneInProgress)

        // Zapping mode means a channel key already tuned playback to the shown channel; the flag
        // is traded for shouldSkipResetUI so the next show keeps that channel.
        if (isInZappingMode) {
            // in case we are changing channel while MiniEPG is on, don't reset the ui.
            isInZappingMode = false
            shouldSkipResetUI = true
        }
    }

    override fun onContentShown() {
        super.onContentShown()
        // Without the skip flag, showing the overlay again returns to originalChannel and its live
        // program; the isInitialized check covers a show before the lineup has loaded.
        if (!shouldSkipResetUI && this::originalChannel.isInitialized) resetUI()
        shouldSkipResetUI = false

        val bucketManager = BucketManager.getInstance()
        // Another screen can leave a channel id in this bucket; its first element becomes the new
        // originalChannel and the UI is reset to it, then the bucket is deleted so it applies
        // once. channelList must already hold that id, since first throws otherwise.
        if (bucketManager.getBucket("KEY_UPDATE_SELECTED_CHANNEL") != null) {
            val selectedEpgChannelId = bucketManager.getBucket("KEY_UPDATE_SELECTED_CHANNEL")[0].toString()
            // Update Mini Epg Channel View
            updateMiniEpgUI(selectedEpgChannelId, true)

            bucketManager.deleteBucket("KEY_UPDATE_SELECTED_CHANNEL")
        }
    }

    override fun onKeyDown(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back is consumed only while the overlay is displayed; otherwise false lets the
                // host handle it.
                if (navigator.isContentOverlayDisplayed) {
                    navigator.hideContentOverlay()
                    true
                }else{
                    false
                }
            }
            // Up/down keys are always consumed, even when they only open the overlay.
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> {
                handleUpDownKeys(event.keyCode, ChannelSwitchDirection.UP, PlaybackEventAction.CH_UP)
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                handleUpDownKeys(event.keyCode, ChannelSwitchDirection.DOWN, PlaybackEventAction.CH_DOWN)
                true
            }
            else -> super.onKeyDown(event)
        }
    }

    private fun handleUpDownKeys(
        keyCode: Int,
        channelSwitchDirection: ChannelSwitchDirection,
        playbackEventAction: PlaybackEventAction
    ) {
        // Display mini EPG when up/down is pressed
        if (!navigator.isContentOverlayDisplayed){
            // The first up/down press both opens the overlay and moves to the neighbouring
            // channel, since the code below still runs.
            navigator.showContentOverlayWithFadeIn()

            // Channel up/down keys also switch the playing channel
            if (KeyEvent.KEYCODE_CHANNEL_UP == keyCode || KeyEvent.KEYCODE_CHANNEL_DOWN == keyCode) {
                // DPAD keys only browse; zapping stays on until onContentHide, so while this
                // overlay stays up, later DPAD presses also tune playback.
                isInZappingMode = true
            }
        }

        // An empty list means the lineup has not arrived; the key press is dropped after
        // requesting it again.
        if (channelList.isEmpty()) {
            Log.d(TAG, "Channel list is empty. We try to load it again.")
            loadChannels()
            return
        }
        // Neighbours are taken from selectedChannelId, the channel shown rather than the one
        // playing; showing index 3 with UP gives index 4.
        val nextChannel = getNextChannelFromDirection(selectedChannelId, channelSwitchDirection.value)
        if (isInZappingMode) {
            // Starts live playback of the neighbour before the grid updates, tagged with CH_UP or
            // CH_DOWN.
            playbackDetailsManager.startChannel(playbackEventAction, nextChannel.id, false, RestartMode.LiveChannel)
        }
        switchChannel(nextChannel)
    }

    override fun getBackgroundColor(): Int {
        return Components.get(Config::class.java).layoutConfig.miniEpgBackgroundColor
    }

    private fun initViews(root: View) {
        channelLogoView = root.findViewById(R.id.mini_epg_channel_logo)
        channelNameView = root.findViewById(R.id.mini_epg_channel_name)
        channelNumberView = root.findViewById(R.id.mini_epg_channel_number)
        loadingSpinner = root.findViewById(R.id.mini_epg_loading_spinner)
        programGuideGridView = root.findViewById(R.id.min_epg_programs_grid)
        favoriteIconView = root.findViewById(R.id.mini_epg_favorite_icon)

        // Fixed size and no item animator: each load replaces the whole list, and no change
        // animations run on replacement.
        programGuideGridView.setHasFixedSize(true)
        programGuideGridView.itemAnimator = null

        // Broadcast items are drawn by the card presenter; the selector picks a presenter by item
        // class.
        val programGuideObjectAdapter: InterfacePresenterSelector = InterfacePresenterSelector()
        programGuideObjectAdapter.addClassPresenter(Broadcast::class.java, tvProgramGuidePresenter)

        val objectAdapter = ArrayObjectAdapter()
        // Stable ids are set on both the object adapter and its bridge.
        objectAdapter.setHasStableIds(true)
        objectAdapter.presenterSelector = programGuideObjectAdapter
        // The field is replaced here, so every later setItems goes to the adapter the grid shows.
        adapter = objectAdapter
        val itemBridgeAdapter: RecyclerView.Adapter<*> = ItemBridgeAdapter(adapter)
        itemBridgeAdapter.setHasStableIds(true)
        programGuideGridView.adapter = itemBridgeAdapter
    }

    private fun loadChannels() {
        Log.d(TAG, "Load channels for Mini EPG...")
        // Disposes any earlier lineup subscription so only one is active.
        RxUtils.disposeSilently(channelListDisposable)
        // Each emission is handled on the main thread; an empty SparseArray is ignored.
        val disposable = Components.get(TvHandler::class.java)
                .currentLineupChannels
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ channelDatasource: SparseArray<*> ->
                    if (channelDatasource.size() != 0) {
                        // The channel list is the entry stored under key 1 of the emitted
                        // SparseArray, cast unchecked.
                        channelList = channelDatasource[1] as List<TvChannel>
                        Log.d(TAG, "Loaded ${channelList.size} channels for Mini EPG.")
                        // A later emission (the channel table changed) only refreshes the list: the
                        // channel opened from and the one shown stay.
                        if (this::originalChannel.isInitialized) return@subscribe

                        // Original channel from where it was called
                        originalChannel = channelList.first { channel -> channel.id == selectedChannelId }

                        // With a direction, the overlay opens on the neighbour of the channel it
                        // was opened from while originalChannel stays that channel;
                        // selectedChannelId moves so loadPrograms fetches the neighbour's
                        // programs.
                        if (channelSwitchDirection != Int.MIN_VALUE) {
                            // In case first time we open mini/epg, we load it with the next up/down channel
                            val nextChannel = getNextChannelFromDirection(originalChannel.id, channelSwitchDirection)
                            tvProgramGuidePresenter.setChannel(nextChannel)
                            updateChannelInfo(nextChannel)
                            selectedChannelId = nextChannel.id
                        }else{
                            tvProgramGuidePresenter.setChannel(originalChannel)
                            updateChannelInfo(originalChannel)
                        }

                        val now = System.currentTimeMillis()
                        // First program load; its result selects the live program because
                        // scrollReferenceTime is still -1.
                        loadPrograms(now - programGuidePastWindowLength, now + programGuideFutureWindowLength)
                    }
                }) { throwable: Throwable ->
                    Log.e(TAG, "Loading channels for Mini EPG failed with: $throwable")
                }
        channelListDisposable = disposable
    }

    /**
     * Load programs of the selected channel between the given timestamp values.
     */
    private fun loadPrograms(from: Long, to: Long) {
        // Cancels an earlier program request, so when channels are switched quickly a slower
        // earlier result cannot overwrite the newer channel's list.
        RxUtils.disposeSilently(programsDisposable)
        // The handler gets the window bounds, the window lengths and translated texts for loading
        // and missing-info entries, and loads for selectedChannelId as read now.
        val disposable: Disposable = Components.get(TvHandler::class.java)
                .getBroadcastsForChannelIntervalWithDummyData(
                        from,
                        to,
                        programGuidePastWindowLength,
                        programGuideFutureWindowLength,
                        translator.get("MODULE_CARD_LOADING"),
                        translator.get("EPG_NO_INFO"),
                        selectedChannelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ programList: List<Broadcast?> ->
                    Log.d(TAG, "Broadcasts between timestamp loaded: " + programList.size)
                    replacePrograms(programList)
                }) { exception: Throwable ->
                    Log.e(TAG, "Error occurred while loading program list: ", exception)
                }
        programsDisposable = disposable
    }

    private fun replacePrograms(programs: List<*>) {
        // A null diff callback replaces all items at once; selection then runs on the new list.
        adapter.setItems(programs, null)
        selectCurrentProgram()
    }

    private val selectedBroadcast: Broadcast?
        get() {
            // The focused grid child marks the program the user is on; with no focus the position
            // is NO_POSITION and the result is null.
            val selected = programGuideGridView.focusedChild
            val position = if (selected == null) {
                RecyclerView.NO_POSITION
            } else {
                programGuideGridView.getChildViewHolder(selected).absoluteAdapterPosition
            }
            return getSelectedBroadcast(position)
        }

    private fun getSelectedBroadcast(position: Int): Broadcast? {
        var broadcast: Broadcast? = null
        // Returns null for NO_POSITION or when the item at the position is not a Broadcast.
        if (position != RecyclerView.NO_POSITION) {
            if (position <= adapter.size() && adapter[position] is Broadcast) {
                broadcast = adapter[position] as Broadcast
            }
        }
        return broadcast
    }

    /**
     * Programmatically select a program in the EPG grid.
     */
    private fun selectCurrentProgram() {
        // -1 means follow the live program; any other value is a start time carried over from the
        // previous channel.
        if (scrollReferenceTime == -1L) {
            selectLiveProgram()
        } else {
            selectProgramAtTime(scrollReferenceTime)
        }
    }

    private fun resetUI() {
        // The reference time is cleared first so the reload below selects live too;
        // selectLiveProgram scrolls the list still shown, then the original channel's programs
        // replace it.
        scrollReferenceTime = -1L
        selectLiveProgram()
        tvProgramGuidePresenter.setChannel(originalChannel)
        selectedChannelId = originalChannel.id
        updateChannelInfo(originalChannel)

        // Reload EPG program information for the original channel
        val now = System.currentTimeMillis()
        loadPrograms(now - programGuidePastWindowLength, now + programGuideFutureWindowLength)
    }

    fun updateMiniEpgUI(channelId: String, shouldResetUi: Boolean) {
        // Without a reset, the new originalChannel is used only by the next resetUI.
        val channel = channelList.first { channel -> channel.id == channelId }
        originalChannel = channel
        if (shouldResetUi) {
            resetUI()
        }
    }

    private fun selectLiveProgram() {
        // Takes the first item flagged isNow; if none is, nothing scrolls and no end timer is set.
        for (i in 0 until adapter.size()) {
            val broadcast = adapter[i] as Broadcast
            if (broadcast.isNow) {
                // Jumps without animation, unlike selectProgramAtTime.
                programGuideGridView.scrollToPosition(i)
                setProgramEndNotification(broadcast)
                break
            }
        }
    }

    /**
     * Scroll to a given program by a timestamp value.
     *
     * @param timestamp The timestamp of the program to scroll to.
     */
    private fun selectProgramAtTime(timestamp: Long) {
        // Nothing to search when the list is empty or its first item is not a Broadcast.
        if (adapter.size() == 0 || adapter[0] !is Broadcast) {
            return
        }

        for (i in 0 until adapter.size()) {
            val program = adapter[i] as Broadcast
            // Intervals are half-open: a program from 20:00 to 21:00 matches 20:30 but not 21:00,
            // which selects the next program.
            if (program.start <= timestamp && program.end > timestamp) {
                programGuideGridView.smoothScrollToPosition(i)

                // The end timer is armed only when the carried-over time lands on the live
                // program.
                if (program.isNow) {
                    setProgramEndNotification(program)
                }
                return
            }
        }

        // If no program was found for the given time,
        // scroll to the last program for a future time, otherwise to the first one.
        if (timestamp > System.currentTimeMillis()) {
            // A future time with no matching program jumps to the last item; a past one to the
            // first.
            programGuideGridView.scrollToPosition(adapter.size() - 1)
        } else {
            programGuideGridView.scrollToPosition(0)
        }
    }

    /**
     * Set up a notification for when the current program expires.
     * It will reload the program list.
     *
     * @param program The current program to listen for the end time.
     */
    private fun setProgramEndNotification(program: Broadcast) {
        // A program ending 90 s from now gives a delay of 90000 ms.
        val delay = program.end - System.currentTimeMillis()
        // Only one reload is pending at a time; each new live selection replaces the old timer.
        handler.removeCallbacks(currentProgramExpiresRunnable)
        if (delay >= 0) {
            // A delay of exactly 0 still posts rather than reloading directly.
            handler.postDelayed(currentProgramExpiresRunnable, delay)
        } else {
            // The program already ended, reload the program list.
            loadPrograms(System.currentTimeMillis() - programGuidePastWindowLength,
                    System.currentTimeMillis() + programGuideFutureWindowLength)
        }
    }

    private fun getNextChannelFromDirection(currentChannelId: String, direction: Int) : TvChannel {
        val nextChannelIndex : Int
        // Wraps around both ends: with 10 channels, index 9 UP gives 0, index 0 DOWN gives 9 and
        // index 4 UP gives 5. A direction of 0 returns the same index.
        if (channelList.isNotEmpty()) {
            val currentChannelIndex = channelList.indexOfFirst { channel -> channel.id == currentChannelId }
            nextChannelIndex = if (ChannelSwitchDirection.UP.value == direction && currentChannelIndex == channelList.lastIndex) {
                // if on last channel and want to go up, then go to first channel
                0
            } else {
                if (ChannelSwitchDirection.DOWN.value == direction && currentChannelIndex == 0) {
                    // if on first channel and want to go down, then go to last channel
                    channelList.lastIndex
                } else currentChannelIndex + direction
            }
        } else {
            // Requests the lineup again; handleUpDownKeys checks for an empty list before calling.
            Log.d(TAG, "Channel list is empty. We try to load it again.")
            loadChannels()
            nextChannelIndex = 0
        }

        return channelList[nextChannelIndex]
    }

    private fun switchChannel(channel: TvChannel) {
        // The logo is hidden behind the spinner until Glide's onResourceReady in updateChannelInfo
        // shows the new one.
        channelLogoView.visibility = View.GONE
        loadingSpinner.visibility = View.VISIBLE
        selectedChannelId = channel.id
        tvProgramGuidePresenter.setChannel(channel)
        updateChannelInfo(channel)
        val now = System.currentTimeMillis()
        // Focus is read before the reload replaces the items: a live program keeps following live
        // (-1), any other carries its start time, so a program starting 21:00 on one channel
        // selects the program covering 21:00 on the next. With no focus the previous reference
        // time is kept.
        val selectedBroadcast = selectedBroadcast
        if (selectedBroadcast != null) {
            scrollReferenceTime = (if (selectedBroadcast.isNow) {
                -1L
            } else {
                selectedBroadcast.start
            })
        }
        loadPrograms(now - programGuidePastWindowLength, now + programGuideFutureWindowLength)
    }

    /**
     * Update channel logo and name.
     *
     * @param channel The selected channel on the mini epg.
     */
    private fun updateChannelInfo(channel: TvChannel) {
        channelNameView.text = channel.name
        // Only the last three digits are kept, zero-padded: number 7 shows as 007 and 1234 as 234.
        val channelNr = String.format("%03d", (channel.number % 1000))
        channelNumberView.text = channelNr

        // Glide is bound to the application context, matching the clear in onDestroy; the size
        // override reads this fragment's own context, so the fragment must be attached.
        app?.applicationContext?.let { context ->
            val logo = Glide.with(context).load(channel.logoUrl)
                    .override(this.context!!.resources.getDimensionPixelOffset(R.dimen.mini_epg_channel_logo_width), this.context!!.resources.getDimensionPixelOffset(R.dimen.mini_epg_channel_logo_height))
            // A custom target so the spinner is swapped back to the logo once the image is ready.
            logo.into(object : DrawableImageViewTarget(channelLogoView) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    loadingSpinner.visibility = View.GONE
                    channelLogoView.visibility = View.VISIBLE
                }
            })
        }

        // Replaces any earlier lookup so a slow answer for a channel already passed over cannot
        // set the heart of the current one.
        RxUtils.disposeSilently(favoriteDisposable)
        val disposable : Disposable = Components.get(TvHandler::class.java)
                .isFavoriteChannel(channel.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ favorite: Boolean ->
                    Log.d(TAG, "Channel with ID[" + channel.id + "] is favorite: " + favorite)
                    if (favorite) {
                        favoriteIconView.setImageResource(R.drawable.ic_heart)
                    } else {
                        favoriteIconView.setImageResource(R.drawable.ic_heart_empty)
                    }
                }) { exception: Throwable ->
                    Log.e(TAG, "Failed get favorite status for channel with ID [" + channel.id + "]: ", exception)
                    // A failed lookup shows the empty heart.
                    favoriteIconView.setImageResource(R.drawable.ic_heart_empty)
                }

        favoriteDisposable = disposable
    }

    override fun getPageId() : String? {
        return "MINI_EPG"
    }

    /**
     * value is added to the channel index and is also the int stored in the arguments; UP moves to
     * the next index, DOWN to the previous.
     */
    enum class ChannelSwitchDirection constructor(val value: Int) {
        UP(1),
        DOWN(-1),
    }

    companion object {
        private val TAG = LogTag.makeTag(MiniEpgFragment::class.java)

        private const val EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID"
        private const val EXTRA_CHANNEL_SWITCH_DIRECTION = "EXTRA_CHANNEL_SWITCH_DIRECTION"

        /**
         * @param channelId: used for loading initial the mini epg with the given channel.
         */
        fun newInstance(channelId: String) : MiniEpgFragment{
            // Without the direction argument, onCreate reads 0 for it.
            val fragment = MiniEpgFragment()
            val args = Bundle()
            args.putString(EXTRA_CHANNEL_ID, channelId)
            fragment.arguments = args
            return fragment
        }

        /**
         * @param channelId: initial channel id, used to load the mini epg according to the switch direction
         * @param switchDirection: used to switch channel in mini epg
         */
        fun newInstance(channelId: String, switchDirection: ChannelSwitchDirection) : MiniEpgFragment{
            val fragment = MiniEpgFragment()
            val args = Bundle()
            args.putString(EXTRA_CHANNEL_ID, channelId)
            // Only the int value is stored; loadChannels applies it once, on the first lineup
            // emission.
            args.putInt(EXTRA_CHANNEL_SWITCH_DIRECTION, switchDirection.value)
            fragment.arguments = args
            return fragment
        }
    }
}
