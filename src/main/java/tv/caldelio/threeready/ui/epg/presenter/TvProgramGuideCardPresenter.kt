/*
 * Binds Broadcast items to program guide cards and reacts to focus, click, key, connectivity,
 * playback and parental rating changes. Binding either shows a placeholder for DummyBroadcast
 * items or fills the title, info row, time, icons, content markers and progress bar, then
 * schedules a one-shot refresh for when the broadcast starts or ends. Asynchronous work (bookmark
 * lookup, middleware time check) runs on the io scheduler, delivers on the main thread, and is
 * tracked by disposables on each ViewHolder so unbinding can cancel it. setChannel must be called
 * before clicks or favorite lookups, because tvChannel is lateinit. A single WeakHandler posts the
 * refresh runnables for every holder this presenter binds.
 */
package tv.caldelio.threeready.ui.epg.presenter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.Presenter

import com.badoo.mobile.util.WeakHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import java.util.Objects

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils
import tv.caldelio.threeready.api.generic.model.Bookmark
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.log.UILog
import tv.caldelio.threeready.api.log.model.PlaybackEventAction
import tv.caldelio.threeready.api.middleware.MwHandler
import tv.caldelio.threeready.api.tv.ChannelType
import tv.caldelio.threeready.api.tv.TvHandler
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.tv.model.DummyBroadcast
import tv.caldelio.threeready.player.RestartMode
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.epg.fragment.MiniEpgFragment
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter
import tv.caldelio.threeready.ui.generic.presenter.BaseNetCardPresenter
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Presenter which handles the card interactions on the tv program guide page.
 *
 */
class TvProgramGuideCardPresenter(context: Context)
    : BaseNetCardPresenter<TvProgramGuideCardPresenter.ViewHolder, Broadcast>(context) {

    private val navigator = Components.get(Navigator::class.java)
    private val mwHandler = Components.get(MwHandler::class.java)
    private val mTvHandler = Components.get(TvHandler::class.java)
    /**
     * Shared by all holders; each holder's pending IndicatorUpdaterRunnable is removed from it on
     * unbind and before rescheduling.
     */
    private val weakHandler = WeakHandler()
    /**
     * Must be set through setChannel before isFavorite or the click path reads it, otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var tvChannel: TvChannel

    private val isFavorite get() = tvChannel.isFavorite

    fun setChannel(channel: TvChannel) {
        this.tvChannel = channel
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val cardView = LayoutInflater.from(context)
            .inflate(R.layout.new_program_guide_card, parent, false)
        return ViewHolder(cardView)
    }

    override fun onBindHolder(holder: ViewHolder, broadcast: Broadcast) {
        super.onBindHolder(holder, broadcast)

        // The offset is read from an integer resource on every bind.
        setAlignmentOffset(holder, context.resources.getInteger(R.integer.tv_guide_card_offset))

        Log.d(TAG, "onBindHolder() called with: broadcast = [$broadcast]")

        // DummyBroadcast entries only show the placeholder image, so none of the data updates
        // below run for them.
        if (broadcast is DummyBroadcast) {
            setViewsVisibility(holder, false)
        } else {
            setViewsVisibility(holder, true)

            // The bookmark is fetched only for live broadcasts; for other broadcasts the progress
            // indicator is hidden by displayProgressIndicator.
            if (broadcast.isNow()) {
                updateBookmark(holder, broadcast)
            }
            holder.displayProgressIndicator(broadcast)
            updateReplayIndicator(holder, broadcast)
            updateDolbyIndicator(holder, broadcast)
            updateParentalRatingIndicator(holder, broadcast)
            updateContentMarkers(holder, broadcast)

            // Scheduled before the text updates so a stale runnable from a previous bind of this
            // holder is cancelled first.
            scheduleAutomaticProgressIndicatorUpdate(holder, broadcast)
            updateTitle(holder, broadcast)
            updateInfoRow(holder, broadcast)
            updateTime(holder, broadcast)
        }
    }

    /**
     * Undoes per-item state so a recycled holder does not keep the greyed-out flag, markers,
     * icons, a pending refresh or a running subscription from its previous item.
     */
    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        holder.greyedOut = false

        holder.programGuideCardContentMarker.visibility = View.GONE
        holder.programGuideCardIconContainer.hideAll()
        cancelAutomaticIndicatorUpdate(holder)
        // Also disposes the bookmark subscription and hides the progress bar.
        holder.resetBookmark()

        RxUtils.disposeSilently(
            holder.playbackOptionDisposable,
            holder.recStatusDisposable,
            holder.timeSetVerificationDisposable
        )
    }

    /**
     * Unfocused look: the subtitle and Dolby icon are hidden for real broadcasts, while dummy
     * cards switch to the unfocused fallback image.
     */
    override fun onDefaultState(holder: ViewHolder, item: Broadcast) {
        super.onDefaultState(holder, item)
        // Real broadcast, update content markers and availability.
        if (item !is DummyBroadcast) {
            holder.programGuideCardSubtitle.visibility = View.GONE
            updateContentMarkers(holder, item)
            updateAvailability(holder, item, false)
            holder.programGuideCardIconContainer.hideDolby()
        } else {
            holder.programGuideCardPlaceholder.setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.ic_mini_epg_card_fallback_image_unfocused,
                    null
                )
            )
        }
        applyUnfocusedState(holder.view)
        // The card is resized to the default scale from a float dimension resource.
        miniEpgCardAnimation(holder.view,ResourcesCompat.getFloat(context.resources, R.dimen.mini_epg_default_card_scale_size));
    }

    /**
     * Focused look: the subtitle is shown and the Dolby icon re-evaluated for real broadcasts,
     * while dummy cards switch to the focused fallback image.
     */
    override fun onFocusedState(holder: ViewHolder, broadcast: Broadcast) {
        super.onFocusedState(holder, broadcast)
        // Real broadcast, update content markers and availability.
        if (broadcast !is DummyBroadcast) {
            holder.programGuideCardSubtitle.visibility = View.VISIBLE
            updateContentMarkers(holder, broadcast)
            updateAvailability(holder, broadcast, true)
            updateDolbyIndicator(holder, broadcast)
        } else {
            holder.programGuideCardPlaceholder.setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.ic_mini_epg_card_fallback_image_focused,
                    null
                )
            )
        }
        applyFocusedState(holder.view)
        miniEpgCardAnimation(holder.view,ResourcesCompat.getFloat(context.resources, R.dimen.mini_epg_focused_card_scale_size));
    }
    /**
     * Applies the scale change through an AnimatorSet with zero duration, so the card jumps to the
     * new size at once. The X scale comes from the argument, while the Y scale is always read from
     * the default card scale resource.
     */
    private fun miniEpgCardAnimation(view: View, scaleX: Float) {
        val scaleXAnim: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat(View.SCALE_X, scaleX)
        val scaleYAnim: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat(View.SCALE_Y,ResourcesCompat.getFloat(context.resources, R.dimen.mini_epg_default_card_scale_size))

        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            scaleXAnim,
            scaleYAnim
        )

        AnimatorSet().apply {
            play(animator)
            duration = 0
            start()
        }
    }

    /**
     * When connectivity returns, the full bind is repeated so every view is filled again.
     * Availability is applied in both cases, and going offline hides the markers and progress bar
     * there.
     */
    override fun onInternetStateChanged(
        holder: ViewHolder,
        broadcast: Broadcast,
        internetAvailable: Boolean
    ) {
        super.onInternetStateChanged(holder, broadcast, internetAvailable)

        // Rebind the card once the internet is available again.
        if (internetAvailable) {
            onBindHolder(holder, broadcast)
        }

        updateAvailability(holder, broadcast, holder.view.isFocused)
    }

    override fun onPlaybackChanged(holder: ViewHolder, broadcast: Broadcast) {
        super.onPlaybackChanged(holder, broadcast)

        //update content-markers
        updateContentMarkers(holder, broadcast)
    }

    override fun onParentalRatingChanged(holder: ViewHolder, broadcast: Broadcast) {
        super.onParentalRatingChanged(holder, broadcast)
        updateTitle(holder, broadcast)
        updateInfoRow(holder, broadcast)
    }

    /**
     * Greyed-out cards ignore clicks, and parentally blocked content opens the unblock dialog
     * instead of playing or opening details.
     */
    override fun onClicked(holder: ViewHolder, broadcast: Broadcast) {
        super.onClicked(holder, broadcast)
        if (holder.greyedOut) {
            return
        }

        if (parentalControlManager.blockContent(broadcast)) {
            navigator.showParentalControlUnblockDialog()
            return
        }

        onTvProgramClick(holder, broadcast)
    }

    /**
     * Called when click on program card of the tv guide page.
     * Based on conditions start the channel playback or open the details page.
     *
     * @param broadcast Program which was clicked.
     */
    private fun onTvProgramClick(holder: ViewHolder, broadcast: Broadcast) {
        if (broadcast.isBlackListed) {
            Log.d(TAG, "Broadcast is blacklisted, opening detail page.")
            openDetailPage(broadcast)
            return
        }

        // Verify if time is set before starting the playback.
        RxUtils.disposeSilently(holder.timeSetVerificationDisposable)
        holder.timeSetVerificationDisposable = mwHandler.isTimeSet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isTimeSet ->
                if (!isTimeSet) {
                    Log.d(TAG, "There is no time set in the middleware, falling back to live playback.")
                    playbackDetailsManager.startChannel(
                            PlaybackEventAction.EPG,
                            broadcast.channelId,
                            isFavorite,
                            RestartMode.Channel
                    )
                    navigator.hideContentOverlay()
                    return@subscribe
                }

                if (broadcast.isNow) {
                    if (tvChannel.type == ChannelType.TV) {
                        if (playbackDetailsManager.isBroadcastPlaying(broadcast)) {
                            Log.d(TAG, "Broadcast is live (already playing or guide expanded), opening detail page.")
                            openDetailPage(broadcast)
                        } else {
                            Log.d(TAG, "Broadcast is live, starting live playback!")
                            playbackDetailsManager.startChannel(
                                    PlaybackEventAction.EPG,
                                    broadcast.channelId,
                                    isFavorite,
                                    false
                            )
                            // The mini EPG is refreshed for the new channel only when the current
                            // content fragment is a MiniEpgFragment.
                            if (navigator.getContentFragment() is MiniEpgFragment) {
                                (navigator.getContentFragment() as MiniEpgFragment)
                                    .updateMiniEpgUI(broadcast.channelId, false)
                            }
                        }
                    } else {
                        navigator.hideContentOverlay()
                    }
                } else {
                    Log.d(TAG, "Opening detail page.")
                    openDetailPage(broadcast)
                }
            }, { e ->
                Log.e(TAG, "Could not verify the middleware time.", e)
            })
    }

    private fun openDetailPage(broadcast: Broadcast) {
        navigator.showBroadcastDetails(broadcast)
    }

    /**
     * Trigger card UI update.
     *
     * @param broadcast Broadcast to update.
     */
    fun updateBookmark(holder: ViewHolder, broadcast: Broadcast) {
        RxUtils.disposeSilently(holder.bookmarkDisposable)

        holder.bookmarkDisposable = mTvHandler.getBookmarkForBroadcast(broadcast, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bookmark ->
                holder.setBookmark(bookmark)
                holder.displayProgressIndicator(broadcast)
            }, { e ->
                Log.e(TAG, "Could not get bookmark for broadcast [$broadcast]", e)
                // On failure the bookmark is cleared, so the indicator is still redrawn, just
                // without bookmark data.
                holder.setBookmark(null)
                holder.displayProgressIndicator(broadcast)
            })
    }

    /**
     * Display the dolby icon if the focused broadcast is playing and Dolby is available.
     */
    private fun updateDolbyIndicator(holder: ViewHolder, broadcast: Broadcast) {
        if (holder.view.isFocused
            && playbackDetailsManager.isBroadcastPlaying(broadcast)
            && playbackDetailsManager.isDolbyAvailable
        ) {
            holder.programGuideCardIconContainer.showDolby()
        } else {
            holder.programGuideCardIconContainer.hideDolby()
        }
    }

    /**
     * Display parental rating icon if a rating is present.
     */
    private fun updateParentalRatingIndicator(holder: ViewHolder, broadcast: Broadcast): Boolean {
        return holder.programGuideCardParentalContainer
            .showParentalRating(broadcast.parentalRating, broadcast.isSelfParental)
    }

    private fun updateReplayIndicator(holder: ViewHolder, broadcast: Broadcast) {
        holder.programGuideCardIconContainer.showReplayIcon(broadcast)
    }

    /**
     * Updates the content markers of the card from the broadcast object.
     */
    fun updateContentMarkers(holder: ViewHolder, broadcast: Broadcast) {
        holder.programGuideCardContentMarker.showMarkers(broadcast, ContentMarkers.TypeFilter.Epg)
    }

    /**
     * Schedule a change based on how much time is left until the broadcast starts or ends.
     *
     * @param broadcast Broadcast to schedule indicator update to.
     */
    private fun scheduleAutomaticProgressIndicatorUpdate(holder: ViewHolder, broadcast: Broadcast) {
        cancelAutomaticIndicatorUpdate(holder)
        holder.indicatorUpdaterRunnable = IndicatorUpdaterRunnable(holder, broadcast)
        if (broadcast.isNow) {
            weakHandler.postDelayed(
                holder.indicatorUpdaterRunnable,
                broadcast.end - System.currentTimeMillis()
            )
        } else if (broadcast.isFuture) {
            weakHandler.postDelayed(
                holder.indicatorUpdaterRunnable,
                broadcast.start - System.currentTimeMillis()
            )
        }
    }

    /**
     * Cancel automatic update refresher if it was set up.
     */
    private fun cancelAutomaticIndicatorUpdate(holder: ViewHolder) {
        weakHandler.removeCallbacks(holder.indicatorUpdaterRunnable)
    }

    /**
     * Sets stuff into the title views.
     * If the content is blocked, the locked title translation appears instead of the title.
     *
     * @param broadcast    The broadcast object
     */
    private fun updateTitle(holder: ViewHolder, broadcast: Broadcast) {

        holder.programGuideCardTitle.text =
            if (parentalControlManager.blockContent(broadcast)) translator["CARDS_TITLE_CONTENT_LOCKED"] else broadcast.title
    }

    /**
     * Sets stuff into the infoRow views.
     *
     * @param broadcast    The broadcast object
     */
    private fun updateInfoRow(holder: ViewHolder, broadcast: Broadcast) {
        val sb = StringBuilder()

        // Episode title with season and episode number.
        val delimiter: String
        if (TextUtils.isEmpty(broadcast.episodeTitle)
            && !broadcast.hasSeasonNumber()
            && !broadcast.hasEpisodeNumber()
        ) {
            // Without episode data there is nothing to separate, so the genres start the line with
            // no leading bullet.
            delimiter = ""
        } else {
            sb.append(
                broadcast.getTitleWithSeasonEpisode(
                    translator,
                    broadcast.episodeTitle,
                    " - "
                )
            )
            delimiter = " \u2022 "
        }

        // Eg: "Genre1, Genre2"
        if (broadcast.genres.size > 1) {
            sb.append(delimiter)
                .append(broadcast.genres[0]).append(", ").append(broadcast.genres[1])
        } else if (broadcast.genres.size > 0) {
            sb.append(delimiter).append(broadcast.genres[0])
        }

        // Eg: "2018"
        if (!TextUtils.isEmpty(broadcast.releaseYear)) {
            // Unlike the genres, the year and duration always carry the bullet prefix, whatever
            // came before them.
            sb.append(" \u2022 ").append(broadcast.releaseYear)
        }

        // Duration
        val duration = LocaleTimeUtils.getDuration(broadcast.duration, translator)
        if (!TextUtils.isEmpty(duration)) {
            sb.append(" \u2022 ").append(duration)
        }

        holder.programGuideCardSubtitle.text = UiUtils.addDividerColor(
            sb.toString(),
            "   ",
            Components.get(LayoutConfig::class.java).placeholderTransparentFontColor
        )
        updateReplayIndicator(holder, broadcast)
    }

    /**
     * Sets stuff into the time views.
     *
     * @param broadcast The broadcast object
     */
    private fun updateTime(holder: ViewHolder, broadcast: Broadcast) {
        // A start and end of 0 are both treated as having no time information, so the time view is
        // hidden.
        if (broadcast.start == 0L && broadcast.end == 0L) {
            holder.programGuideCardTime.visibility = View.GONE
            return
        }
        holder.programGuideCardTime.visibility = View.VISIBLE

        // Color the middle character of each divider.
        val time = LocaleTimeUtils.getDate(broadcast, translator, Components.get(LocaleSettings::class.java))
        val spannable: Spannable = SpannableString(time)
        // Each three-space divider gets its middle character tinted. A divider at index 5 colors
        // index 6 only. The next search begins at index + 1, so a run of four spaces at 5..8 also
        // matches at 6 and colors index 7.
        var index = time.indexOf("   ")
        while (index >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(Components.get(LayoutConfig::class.java).placeholderTransparentFontColor),
                index + 1,
                index + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            index = time.indexOf("   ", index + 1)
        }
        holder.programGuideCardTime.text = spannable
    }

    /**
     * Update if an item shall be blocked.
     *
     * @param broadcast     The broadcast.
     * @param hasFocus      Indicates that the card has focus or not.
     */
    private fun updateAvailability(
        holder: ViewHolder,
        broadcast: Broadcast,
        hasFocus: Boolean
    ) {
        // Show replay icon for blacklisted broadcasts.
        if (broadcast.isBlackListed) {
            holder.programGuideCardIconContainer.showReplayIcon(broadcast)
        } else if (!broadcast.isNow) {
            holder.greyedOut = false
        }
        // Hide content markers and progress indicator without internet.
        if (!internetChecker.isInternetAvailable) {
            holder.programGuideCardContentMarker.visibility = View.GONE
            holder.programGuideCardProgressBar.visibility = View.GONE
        }
    }

    override fun onKeyEvent(holder: ViewHolder, broadcast: Broadcast, event: KeyEvent): Boolean {

        // Mark the card as pressed when the select key is released.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            holder.view.isPressed = true
        }
        return super.onKeyEvent(holder, broadcast, event)
    }

    /**
     * Set the visibility of the data views and placeholder.
     *
     * @param isVisible Indicates that the data should be shows or the placeholder.
     */
    private fun setViewsVisibility(holder: ViewHolder, isVisible: Boolean) {
        holder.programGuideInfoHolder.visibility = if (isVisible) View.VISIBLE else View.GONE
        holder.programGuideCardPlaceholder.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    public override fun getStableId(item: Broadcast): Long {
        // With a single argument, Objects.hash returns 31 plus the id's hashCode, widened to Long.
        // Broadcasts with equal ids therefore share a stable id.
        return Objects.hash(item.id).toLong()
    }

    override fun getItemId(holder: ViewHolder, tvBroadcast: Broadcast): String = tvBroadcast.id

    override fun getItemName(holder: ViewHolder, tvBroadcast: Broadcast): String = tvBroadcast.title

    override fun getItemCategory(holder: ViewHolder, tvBroadcast: Broadcast?) = UILog.ItemCategory.EVENT

    override fun getItemLocation() = UILog.ItemLocation.EPG

    override fun getMaxRecyclerViewCount() = 50

    /**
     * Wrapper around the parent class view holder.
     */
    inner class ViewHolder(view: View) : BaseCardPresenter.ViewHolder(view) {
        init {
            // The card root is looked up and cast, but not kept.
            val programGuideCard: RelativeLayout = view.findViewById(R.id.program_guide_card)
        }
        val programGuideCardPlaceholder: ImageView = view.findViewById(R.id.program_guide_card_placeholder)
        val programGuideInfoHolder: ConstraintLayout = view.findViewById(R.id.info_card_container)
        val programGuideCardTitle: FontTextView = view.findViewById(R.id.program_guide_card_title)
        val programGuideCardSubtitle: FontTextView = view.findViewById(R.id.program_guide_card_subtitle)
        val programGuideCardParentalContainer: BroadcastOrderedIconsContainer =
            view.findViewById(R.id.program_guide_card_parental_container)
        val programGuideCardContentMarker: ContentMarkerView =
            view.findViewById(R.id.program_guide_card_content_marker)
        val programGuideCardIconContainer: BroadcastOrderedIconsContainer =
            view.findViewById(R.id.program_guide_card_icon_container)
        val programGuideCardTime: FontTextView = view.findViewById(R.id.program_guide_card_time)
        val programGuideCardProgressBar: ProgressIndicatorView =
            view.findViewById(R.id.program_guide_card_progress_bar)

        /**
         * Filled by updateBookmark's result, or set to null on error or reset, and read by
         * displayProgressIndicator.
         */
        private var bookmark: Bookmark<Broadcast>? = null
        /**
         * Kept so that cancelAutomaticIndicatorUpdate can remove exactly the runnable posted for
         * this holder.
         */
        var indicatorUpdaterRunnable: IndicatorUpdaterRunnable? = null

        /**
         * Checked by onClicked to swallow clicks. It is cleared on unbind and by
         * updateAvailability for broadcasts that are not live.
         */
        var greyedOut = false
        /**
         * Replaced by every updateBookmark call and disposed on reset, so a late result cannot
         * land on a recycled holder.
         */
        var bookmarkDisposable: Disposable = Disposables.empty()
        var playbackOptionDisposable: Disposable = Disposables.empty()
            private set
        var recStatusDisposable: Disposable = Disposables.empty()
            private set
        /**
         * Replaced by every click that reaches the time check, and disposed on unbind.
         */
        var timeSetVerificationDisposable: Disposable = Disposables.empty()

        fun setBookmark(bookmark: Bookmark<Broadcast>?) {
            this.bookmark = bookmark
        }

        /**
         * Shows the progress bar with the bookmark data for live broadcasts, hides it otherwise.
         */
        fun displayProgressIndicator(broadcast: Broadcast) {
            if (broadcast.isNow) {
                programGuideCardProgressBar.visibility = View.VISIBLE
                programGuideCardProgressBar.setProgressData(bookmark)
            } else {
                programGuideCardProgressBar.visibility = View.GONE
            }
        }

        /**
         * Resets bookmark data on view holder.
         */
        fun resetBookmark() {
            bookmark = null
            programGuideCardProgressBar.visibility = View.GONE
            RxUtils.disposeSilently(bookmarkDisposable)
        }
    }

    /**
     * Schedule update of the program guide card progress indicator.
     */
    inner class IndicatorUpdaterRunnable(
        private var holder: ViewHolder,
        private var program: Broadcast
    ) : Runnable {

        override fun run() {
            updateBookmark(holder, program)
            updateContentMarkers(holder, program)
        }
    }

    companion object {
        /**
         * The fully qualified class name is used as the log tag.
         */
        private const val TAG = "tv.caldelio.threeready.ui.epg.presenter.TvProgramGuideCardPresenter"
    }
}
