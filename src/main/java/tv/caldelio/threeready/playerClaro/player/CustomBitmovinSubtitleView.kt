/*
 * Renders Bitmovin subtitle cues through ExoPlayer's SubtitleView, held inside a FrameLayout.
 * setPlayer attaches four listeners. A cue enter clears the current cues and stores the new one
 * converted to an ExoPlayer cue. A cue exit removes it, and source load or unload clears
 * everything. Each change pushes the stored cues to the SubtitleView, so at most the most recently
 * entered cue is shown. isVosChannel changes how the cue's position and line are mapped.
 */
package tv.caldelio.threeready.playerClaro.player

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import com.bitmovin.player.BitmovinPlayer
import com.bitmovin.player.api.event.data.CueEnterEvent
import com.bitmovin.player.api.event.data.CueExitEvent
import com.bitmovin.player.api.event.listener.OnCueEnterListener
import com.bitmovin.player.api.event.listener.OnCueExitListener
import com.bitmovin.player.api.event.listener.OnSourceLoadedListener
import com.bitmovin.player.api.event.listener.OnSourceUnloadedListener
import com.bitmovin.player.config.track.Cue
import com.google.android.exoplayer2.text.CaptionStyleCompat
import com.google.android.exoplayer2.ui.SubtitleView
import tv.caldelio.threeready.playerClaro.R
import java.util.LinkedHashMap
import com.google.android.exoplayer2.text.Cue as ExoPlayerCue

class CustomBitmovinSubtitleView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val isVosChannel: Boolean
) : FrameLayout(context, attrs, defStyleAttr) {
    private val subtitleView = SubtitleView(context, attrs)
    /**
     * Keyed by the Bitmovin cue so an exit event can find its converted cue. Because enter clears
     * first, the map holds at most one entry.
     */
    private val cues: MutableMap<Cue, ExoPlayerCue> = LinkedHashMap()
    private val onCueEnterEvent = OnCueEnterListener { event: CueEnterEvent ->
        clearCues()
        val cue = event.cue
        cues[cue] = convertToExoPlayerCue(cue)
        applyCues()
    }
    private val onCueExitListener = OnCueExitListener { event: CueExitEvent ->
        cues.remove(event.cue)
        applyCues()
    }
    private val onSourceLoadedEvent = OnSourceLoadedListener { clearCues() }
    private val onSourceUnloadedEvent = OnSourceUnloadedListener { clearCues() }
    private val subtitleViewStyle = CaptionStyleCompat(
        Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW, Color.BLACK, null
    )

    init {
        addView(subtitleView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applied on attach: the inner view fills the frame, with white text, transparent
        // backgrounds and a black drop shadow. Embedded styles and font sizes are ignored in
        // favour of a fixed pixel size from a dimension resource.
        subtitleView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        subtitleView.setStyle(subtitleViewStyle)
        subtitleView.setApplyEmbeddedStyles(false)
        subtitleView.setApplyEmbeddedFontSizes(false)
        subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleView.context.resources.getDimension(R.dimen.subtitle_font_size))
    }

    fun setPlayer(player: BitmovinPlayer?) {
        // A null player changes nothing. For a non-null one, cues are cleared and all four
        // listeners are removed and then added again.
        player?.let {
            player.removeEventListener(onCueEnterEvent)
            player.removeEventListener(onCueExitListener)
            player.removeEventListener(onSourceLoadedEvent)
            player.removeEventListener(onSourceUnloadedEvent)
            clearCues()
            player.addEventListener(onCueEnterEvent)
            player.addEventListener(onCueExitListener)
            player.addEventListener(onSourceLoadedEvent)
            player.addEventListener(onSourceUnloadedEvent)
        }
    }

    private fun convertToExoPlayerCue(cue: Cue): ExoPlayerCue {
        val exoPlayerCueBuilder = ExoPlayerCue.Builder()
        exoPlayerCueBuilder.setBitmap(cue.image)
        exoPlayerCueBuilder.setText(cue.text)
        exoPlayerCueBuilder.setTextAlignment(cue.textAlignment)
        // Example: on a VOS channel, a cue with fractionalPosition 0.0 gets 0.5, centring it. On
        // other channels 0.0 is kept.
        exoPlayerCueBuilder.setPosition(if (cue.fractionalPosition == 0.0f && isVosChannel) 0.5f else cue.fractionalPosition)
        exoPlayerCueBuilder.setPositionAnchor(cue.positionAnchor.value)
        // Non-VOS channels always get line value 0.95 combined with the cue's own line type. VOS
        // channels keep cue.line.
        exoPlayerCueBuilder.setLine(if (isVosChannel) cue.line else 0.95f, cue.lineType.value)
        // The line anchor is passed as the enum's ordinal, so its declaration order decides the
        // ExoPlayer anchor value.
        exoPlayerCueBuilder.setLineAnchor(cue.lineAnchor.ordinal)
        exoPlayerCueBuilder.setSize(cue.size)
        exoPlayerCueBuilder.setBitmapHeight(cue.bitmapHeight)
        exoPlayerCueBuilder.setWindowColor(cue.windowColor)
        return exoPlayerCueBuilder.build()
    }

    private fun applyCues() {
        // toMutableList builds a new list, so later map changes don't alter what the view was
        // given.
        subtitleView.setCues(cues.values.toMutableList())
    }

    private fun clearCues() {
        cues.clear()
        // Passing null to setCues leaves the SubtitleView showing no cues.
        subtitleView.setCues(null)
    }
}
