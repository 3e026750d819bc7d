/*
 * Shows a selectable track row with a check icon and, on click, applies the choice to the player.
 * bind fills the title through the base class, reapplies styling, marks the selected row, then
 * installs a click listener. On a click the listener first tells the owning adapter to update its
 * selection, then routes the item to onOptionSelected. That method stores the language and
 * switches the player's audio or subtitle track, or turns subtitles off.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.player.PlaybackDetailsManager
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.settings.adapter.TvTrackListAdapter
import tv.caldelio.threeready.ui.settings.model.TvTrackItemWithIcon
import tv.caldelio.threeready.ui.utils.UiUtils

class TvTrackItemWithIconViewHolder(itemView: View) : TvTrackItemViewHolder(itemView) {
    private val TAG = TvTrackItemWithIconViewHolder::class.java.getCanonicalName()
    private val playbackDetailsManager = Components.get(PlaybackDetailsManager::class.java)
    private val selectionIconView: ImageView = itemView.findViewById(R.id.player_tv_track_list_item_selection_icon)
    private val itemContainer: RelativeLayout

    init {
        itemContainer = itemView.findViewById(R.id.player_tv_track_list_item_container)
    }

    /**
     * Overloads rather than overrides the base bind, so it runs only when the caller's argument is
     * typed as TvTrackItemWithIcon.
     */
    fun bind(listItem: TvTrackItemWithIcon) {
        super.bind(listItem)
        initViews()

        // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows lay
        // out the same.
        selectionIconView.visibility = if (listItem.isSelected) View.VISIBLE else View.INVISIBLE
        itemContainer.setActivated(listItem.isSelected)

        // The listener is replaced on every bind and captures the current item, so a recycled
        // holder always acts on the item it now shows.
        itemView.setOnClickListener {
            (bindingAdapter as TvTrackListAdapter?)!!.updateSelectedListItem(listItem)
            onOptionSelected(listItem)
        }
    }

    override fun initViews() {
        super.initViews()
        itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.tv_track_selector)
        selectionIconView.background = UiUtils.createTvTrackItemIconWithBackgroundDrawable(selectionIconView.context,
                layoutConfig, R.drawable.ic_my_account_selection, R.drawable.drawable_transparent)
    }

    /**
     * Update the player settings based on clicked view.
     * Clicked option can be subtitles or audio track.
     *
     * @param listItem The selected item that will be activated in player.
     */
    private fun onOptionSelected(listItem: TvTrackItemWithIcon) {
        // Items whose group matches neither constant change nothing in the player.
        if ("SCREEN_AUDIO_SUBTITLES_SUBTITLES" == listItem.preferenceGroup) {
            if ("SCREEN_SUBTITLE_OFF" == listItem.value) {
                Log.d(TAG, "Deselecting subtitles")
                playbackDetailsManager.deselectSubtitle()
            } else {
                Log.d(TAG, ("Selecting subtitles trackId[" + listItem.value) + "]")
                // The chosen language is saved as a setting before the track is switched.
                Settings.playerSubtitlesLanguage.put(itemView.context, listItem.language)
                playbackDetailsManager.selectSubtitle(listItem.value)
            }
        } else if ("SCREEN_AUDIO_SUBTITLES_AUDIO_LANGUAGE" == listItem.preferenceGroup) {
            Log.d(TAG, ("Selecting audio track with id[" + listItem.value) + "]")
            Settings.playerAudioLanguage.put(itemView.context, listItem.language)
            playbackDetailsManager.selectAudio(listItem.value)
        }
    }
}
