/*
 * Shows a binge-watching prompt for a VOD episode, counting down to the end of the current
 * playback and then starting that episode automatically. The episode and its variant come in
 * through the fragment arguments. The screen is titled with the episode's season and episode
 * label, and the subtitle shows the seconds left. A dismiss button closes the prompt; the play
 * button and the timer's finish both go through startNextEpisode, which checks parental control
 * before opening the player. The timer starts when the views are built and is cancelled in
 * onDestroy.
 */
package tv.caldelio.threeready.ui.vod.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.Config
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.api.vod.model.VodVariant
import tv.caldelio.threeready.data.pc.ParentalControlManager
import tv.caldelio.threeready.player.PlaybackDetailsManager
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontTextView

/**
 * Represents a fragment that can play next episode of a vod.
 *
 */
class EpisodeBingeWatchingFragment : BaseFragment() {

    private val navigator: Navigator = Components.get(Navigator::class.java)
    private val translator: Translator = Components.get(Translator::class.java)
    private val parentalControlManager: ParentalControlManager =
        Components.get(ParentalControlManager::class.java)
    private val playbackDetailsManager = Components.get(PlaybackDetailsManager::class.java)

    private lateinit var titleView: FontTextView
    private lateinit var subtitleView: FontTextView
    private lateinit var actionButtonsRecyclerView: RecyclerView

    private var vodItem: VodItem? = null
    private var vodVariant: VodVariant? = null
    /**
     * This is computed once, when the instance is constructed, from the playback state at that
     * moment. It must stay declared above the timer, because Kotlin runs property initializers in
     * order. For example, a duration of 600000 and a position of 590000 give 10000 ms, so the
     * timer runs for 8000 ms.
     */
    private val countDownMillis: Long = playbackDetailsManager.exclusiveDetails.duration -
            playbackDetailsManager.exclusiveDetails.position

    // Counts down to two seconds before the end of the current playback, ticking every second.
    private val startNextEpisodeCountDown = object : CountDownTimer(
        countDownMillis - 2000, TimeUnit.SECONDS.toMillis(1)) {
        // Converting to seconds truncates, so 7999 ms left shows as 7, padded to "07"; only values
        // below 10 get the leading zero.
        override fun onTick(millisLeft: Long) {
            val timeLeft = TimeUnit.MILLISECONDS.toSeconds(millisLeft)
            val timeToPass = if (timeLeft < 10) "0$timeLeft" else timeLeft.toString()
            // The placeholder match is case-sensitive, so the translation must contain exactly
            // "%time%" for the count to appear.
            subtitleView.text = translator.get("BINGE_WATCHING_COUNTER").replace("%time%", timeToPass, false)
        }

        override fun onFinish() {
            startNextEpisode()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This requires arguments set by newInstance: the non-null cast throws if the item is
        // missing, while the variant may be null.
        vodItem = arguments!!.getSerializable("EXTRA_BINGE_VOD_ITEM") as VodItem
        vodVariant = arguments!!.getSerializable("EXTRA_BINGE_VOD_VARIANT") as VodVariant?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.episode_binge, container, false)
        initViews(view)
        return view
    }

    override fun getBackgroundColor(): Int {
        return Components.get(Config::class.java).layoutConfig.miniEpgBackgroundColor;
    }

    override fun onBackPressed(): Boolean {
        navigator.closeBingeWatchingFragment()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending onFinish from calling startNextEpisode after the
        // fragment has been destroyed.
        startNextEpisodeCountDown.cancel()
    }

    private fun initViews(parent: View) {
        // Find reference to the views.
        titleView = parent.findViewById(R.id.binge_title)
        subtitleView = parent.findViewById(R.id.binge_subtitle)
        subtitleView.setFontType(FontType.REGULAR)
        actionButtonsRecyclerView = parent.findViewById(R.id.binge_actions_grid)

        val title = StringBuilder()
        // The generic next-episode text is used when there is no item or when it yields no episode
        // title.
        vodItem?.getEpisodeTitleWithSeasonEpisode(translator, "")?.let {
            title.append(it)
        } ?: run {
            title.append(translator.get("BINGE_WATCHING_NEXT_EPISODE"))
        }

        titleView.setFontType(FontType.BOLD)
        titleView.text = title.toString()

        // The countdown begins each time the view is created, not when the fragment is created.
        startNextEpisodeCountDown.start()
        initActionButtons()
    }

    private fun initActionButtons() {
        val buttons: MutableList<ActionModel> = ArrayList()

        buttons.add(ButtonActionModel(
            translator.get("WATCH_CREDITS_BUTTON"),
            DetailPageButtonOrder.Dismiss
        ) { navigator.closeBingeWatchingFragment() })

        buttons.add(ButtonActionModel(
            R.drawable.ico_play_black, 0,
            translator.get("NEXT_EPISODE_BUTTON"),
            DetailPageButtonOrder.MoreLikeThis
        ) { startNextEpisode() })

        val actionAdapter = ActionsButtonsAdapter(1)
        actionAdapter.setActions(buttons)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        actionButtonsRecyclerView.adapter = actionAdapter
        actionButtonsRecyclerView.layoutManager = layoutManager
    }

    /**
     * The prompt is closed before any dialog or player is shown, whether the call comes from the
     * timer or the button.
     */
    private fun startNextEpisode() {
        navigator.closeBingeWatchingFragment()

        // For a restricted item, the player opens only from the unblock dialog's callback, so it
        // stays closed if unblocking does not complete.
        if (parentalControlManager.isRestricted(vodItem)) {
            navigator.showParentalControlUnblockDialog {
                navigator.showVodPlayer(vodVariant, vodItem)
            }
        } else {
            navigator.showVodPlayer(vodVariant, vodItem)
        }
    }

    companion object {
        /**
         * Create a new instance of the BingeWatching fragment for an episode.
         */
        @JvmStatic
        fun newInstance(
            vodItem: VodItem,
            vodVariant: VodVariant?
        ): EpisodeBingeWatchingFragment {
            val fragment = EpisodeBingeWatchingFragment()
            val arguments = Bundle()
            // These keys must match the ones read in onCreate, or the item cast there fails.
            arguments.putSerializable("EXTRA_BINGE_VOD_ITEM", vodItem)
            arguments.putSerializable("EXTRA_BINGE_VOD_VARIANT", vodVariant)
            fragment.arguments = arguments
            return fragment
        }
    }
}
