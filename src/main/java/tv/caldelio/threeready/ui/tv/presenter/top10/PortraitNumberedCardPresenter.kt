/*
 * Presents ranked content items as portrait cards in a top 10 stripe, each with a counter image
 * for its rank (position plus one). Binding sizes the card container by how many digits the rank
 * has, and loads the cover through Glide at the focused card size. Focus changes animate the cover
 * between its default and focused sizes and switch its corner radius. Clicks go to the base
 * presenter first, then pass a parental control check, and only then navigate to a series or movie
 * detail page. The ViewHolder caches the views that each of these steps reads.
 */
package tv.caldelio.threeready.ui.tv.presenter.top10

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import java.util.Objects
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.extension.heightProperty
import tv.caldelio.threeready.ui.generic.extension.widthProperty
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter
import tv.caldelio.threeready.ui.generic.view.RoundedCornerImageView
import tv.caldelio.threeready.ui.home.presenter.module.stripe.top10.ContentItemWithPosition
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Portrait card presenter for top 10 modules.
 */
class PortraitNumberedCardPresenter<THolder : PortraitNumberedCardPresenter.ViewHolder, TItem : ContentItemWithPosition>(context: Context)
    : BaseModularCardPresenter<THolder, TItem>(context) {

    /**
     * Looked up once per presenter. It is used both for the parental unblock dialog and for
     * opening detail pages.
     */
    private val navigator = Components.get(Navigator::class.java)

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        // attachToRoot is false, so the parent adds the view itself later.
        return ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.protrait_numbered_card_item, parent, false))
    }

    override fun onBindHolder(module: ModuleConfig?, holder: THolder, item: TItem) {
        super.onBindHolder(module, holder, item)
        setAlignmentOffset(holder, context.resources.getDimensionPixelOffset(R.dimen.top_10_card_offset))

        // Set different container for two digit numbers to fit the counter image.
        if (item.position + 1 > 9) {
            // Position is zero based, so only position 9 and above (rank 10 and up) gets the wider
            // container. Position 8 shows rank 9 and keeps the normal width.
            setCardContainerWidth(holder, context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_big_item_container_width))
        } else {
            setCardContainerWidth(holder, context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_item_container_width))
        }

        // Runs last, after the container width is set for this item's rank.
        updateCoverImage(holder, item)
    }

    override fun onFocusedState(module: ModuleConfig?, holder: THolder, item: TItem) {
        super.onFocusedState(module, holder, item)
        applyFocusedState(holder.movieCoverImage)

        holder.movieCoverImage.setRoundRadius(
                context.resources.getInteger(R.integer.top_10_image_focused_rounded_corner))

        // The animation always starts from the fixed default size, not from the view's current
        // size.
        cardSizeAnimator(holder.movieCoverImage, true)
    }

    override fun onDefaultState(module: ModuleConfig?, holder: THolder, item: TItem) {
        super.onDefaultState(module, holder, item)
        applyUnfocusedState(holder.movieCoverImage)

        holder.movieCoverImage.setRoundRadius(
                context.resources.getInteger(R.integer.top_10_image_default_rounded_corner))

        cardSizeAnimator(holder.movieCoverImage, false)
    }

    /**
     * Returns true only when the base presenter handled the click or the content is blocked. The
     * detail page path returns false.
     */
    override fun onClicked(module: ModuleConfig?, holder: THolder, item: TItem): Boolean {
        if (super.onClicked(module, holder, item)) {
            return true
        }

        // Check if the current VOD movie or series has rating higher than the user allowed value.
        if (parentalControlManager!!.blockContent(item.contentItem)) {
            navigator.showParentalControlUnblockDialog()
            return true
        }

        // Open the detail page.
        openDetailPage(item)

        return false
    }

    /**
     * Open the VOD detail page.
     */
    private fun openDetailPage(item: TItem) {
        // TextUtils.isEmpty treats both null and "" as empty. Any non-empty seriesId opens the
        // series page; otherwise the item's own id opens the movie page.
        if (!TextUtils.isEmpty(item.contentItem.seriesId)) {
            navigator.showVodSeriesDetails(item.contentItem.seriesId)
        } else {
            navigator.showVodMovieDetails(item.contentItem.id)
        }
    }

    fun getCardWidth(item: TItem): Int {
        // Ignores the item and always returns the focused size. This size is the Glide decode
        // size, so the cover is not upscaled when the card grows on focus.
        return context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_focused_width)
    }

    fun getCardHeight(item: TItem): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_focused_height)
    }

    override fun getStableId(item: TItem): Long {
        // With one argument, Objects.hash gives 31 plus the id's hashCode. Items with the same
        // content id therefore share a stable id.
        return Objects.hash(item.contentItem.getId()).toLong()
    }

    /**
     * Update the cover image view.
     *
     * @param holder The view holder to be updated.
     * @param item The item that contains the image data.
     */
    private fun updateCoverImage(holder: THolder, item: TItem) {
        holder.counterImage.setImageDrawable(UiUtils.getNumberedImageByPosition(item.position + 1, context))

        // Clearing first cancels any load still pending on a recycled holder, so an older cover
        // cannot land on this card.
        Glide.with(context).clear(holder.movieCoverImage)
        Glide.with(context)
                .load(item.contentItem)
                .placeholder(holder.placeHolderPortraitDrawable)
                .override(getCardWidth(item), getCardHeight(item))
                .into(holder.movieCoverImage)
    }

    /**
     * Create the value animator for the width change in case of focus state change.
     *
     * @param view Raw view that defines the animation properties.
     * @return The animation.
     */
    private fun createWidthAnimator(view: View, containerFrom: Int, containerTo: Int): ValueAnimator {
        return ObjectAnimator.ofInt(view, widthProperty, containerFrom, containerTo)
    }

    /**
     * Create the value animator for the height change in case of focus state change.
     *
     * @param view Raw view that defines the animation properties.
     * @return The animation.
     */
    private fun createHeightAnimator(view: View, containerFrom: Int, containerTo: Int): ValueAnimator {
        return ObjectAnimator.ofInt(view, heightProperty, containerFrom, containerTo)
    }

    /**
     * Animated  card size change on focus/defocus.
     *
     * @param view The card view that should animate.
     * @param isFocused In case of focused or default  state.
     */
    private fun cardSizeAnimator(view: View, isFocused: Boolean) {
        val containerWidthFrom: Int
        val containerWidthTo: Int
        val containerHeightFrom: Int
        val containerHeightTo: Int

        if (isFocused) {
            containerWidthFrom = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_default_width)
            containerWidthTo = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_focused_width)
            containerHeightFrom = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_default_height)
            containerHeightTo = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_focused_height)
        } else {
            containerWidthFrom = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_focused_width)
            containerWidthTo = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_default_width)
            containerHeightFrom = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_focused_height)
            containerHeightTo = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_card_default_height)
        }
        // The set's duration applies to both child animators, so width and height change in step
        // over 200 ms.
        val cardSizeAnimatorSet = AnimatorSet()
        cardSizeAnimatorSet.duration = ANIMATION_DURATION
        cardSizeAnimatorSet.playTogether(
                createWidthAnimator(view, containerWidthFrom, containerWidthTo),
                createHeightAnimator(view, containerHeightFrom, containerHeightTo)
        )
        cardSizeAnimatorSet.start()
    }

    /**
     * Update the card container width.
     */
    private fun setCardContainerWidth(holder: THolder, width: Int) {
        val layoutParams = holder.cardContainer.layoutParams
        // The same params object is reassigned below. Setting layoutParams requests a new layout,
        // while mutating the object alone does not.
        layoutParams.width = width
        holder.cardContainer.layoutParams = layoutParams
    }

    /**
     * Each id must exist in the layout inflated by onCreateViewHolder. Otherwise findViewById
     * yields null, and the non-null properties fail when the holder is built.
     */
    open class ViewHolder(view: View) : BaseCardPresenter.ViewHolder(view) {
        val movieCoverImage: RoundedCornerImageView = view.findViewById(R.id.top_10_card_cover_image)
        val cardContainer: RelativeLayout = view.findViewById(R.id.top_10_card_container)
        val counterImage: ImageView = view.findViewById(R.id.top_10_counter_image)
    }

    companion object {
        // Duration of the card size animations.
        private const val ANIMATION_DURATION: Long = 200
    }

}
