/*
 * Shows product services as cards in a leanback row and turns a click into a subscribe
 * confirmation. The presenter builds each view holder with a rounded image background. Binding
 * loads the product image through Glide and fills in the title, the channel count and a styled
 * price line, and unbinding clears the image again. Focus changes swap a square foreground on the
 * card container. A click checks the purchase flag and the startup flow before opening the
 * confirmation dialog, whose success callback calls the optional onSuccessPurchase given at
 * construction.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

import java.util.Objects

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.data.generic.helper.FeatureUtils
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.account.SubscriptionImageProvider
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.startup.StartupFlow
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * A leanback presenter for subscription list items.
 */
class SubscriptionCardPresenter(
    context: Context,
    private val onSuccessPurchase: (() -> Unit)?
) : BaseModularCardPresenter<SubscriptionCardPresenter.ViewHolder, ProductService>(context) {

    /**
     * Read once per presenter; the ViewHolder init uses it for text colors and onCreateViewHolder
     * uses it for the rounded background.
     */
    private val layoutConfig: LayoutConfig = Components.get(LayoutConfig::class.java)
    private val navigator = Components.get(Navigator::class.java)
    private val startupFlow = Components.get(StartupFlow::class.java)

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.subscription_package_card, parent, false)
        val vh = ViewHolder(view)
        // Set once when the holder is created, so recycled holders keep the background and binding
        // never has to set it again.
        vh.subscriptionCardImage.background = UiUtils.createRoundedBackground(context, layoutConfig)
        return vh
    }

    override fun onBindHolder(module: ModuleConfig?, holder: ViewHolder, item: ProductService) {
        super.onBindHolder(module, holder, item)
        setAlignmentOffset(holder, 0)
        // Binding starts after the base presenter's binding and the zero alignment offset.
        holder.onBind(item)
    }

    override fun onUnbindHolder(module: ModuleConfig?, holder: ViewHolder) {
        super.onUnbindHolder(module, holder)
        holder.unBind()
    }

    override fun onClicked(
        module: ModuleConfig?,
        holder: ViewHolder,
        item: ProductService
    ): Boolean {
        super.onClicked(module, holder, item)
        // With purchases disabled there are three outcomes: startup running shows the order-needed
        // alert, startup finished opens the subscribe dialog, and startup never started does
        // nothing.
        if (FeatureUtils.isPurchaseDisabled()) {
            // While startup is running only an order-needed alert is shown.
            if (startupFlow.isStartupStarted() && !startupFlow.isStartupFinished()) {
                navigator.showErrorDialog(
                    translator.get("SCREEN_DETAIL_ALERT_ORDER_NEEDED_TITLE"),
                    translator.get("SCREEN_DETAIL_ALERT_ORDER_NEEDED_BODY")
                )
            } else if (startupFlow.isStartupStarted() && startupFlow.isStartupFinished()) {
                showSubscribeDialog(item)
            }
        } else {
            showSubscribeDialog(item)
        }

        // Returns true in every branch, including the one where no dialog is shown.
        return true
    }

    override fun onDefaultState(
        module: ModuleConfig?,
        holder: ViewHolder,
        item: ProductService
    ) {
        super.onDefaultState(module, holder, item)
        applyUnfocusedState(holder.subscriptionFocusContainer) {
            UiUtils.createSquareDefaultForeground(context)
        }
    }

    override fun onFocusedState(
        module: ModuleConfig?,
        holder: ViewHolder,
        item: ProductService
    ) {
        super.onFocusedState(module, holder, item)
        // Fetches LayoutConfig from Components again on each focus change instead of using the
        // layoutConfig field.
        val config: LayoutConfig = Components.get(LayoutConfig::class.java)
        applyFocusedState(holder.subscriptionFocusContainer) {
            UiUtils.createSquareFocusForeground(context, config)
        }
    }

    /**
     * Ids depend only on productId, so two items with the same productId get the same id. A null
     * item hashes as a one-element array holding null, which gives 31. The Int is sign-extended,
     * so negative hashes give negative ids.
     */
    override fun getStableId(item: ProductService?): Long = Objects.hash(item?.productId).toLong()

    private fun showSubscribeDialog(item: ProductService) {
        // The callback runs only on a successful purchase, and nothing happens when
        // onSuccessPurchase is null.
        navigator.showSubscribeConfirmationDialog(item.productId, null) {
            // Success pack purchase.
            onSuccessPurchase?.invoke()
        }
    }

    inner class ViewHolder(view: View) : BaseCardPresenter.ViewHolder(view) {

        private val subscriptionChannelNumber: FontTextView =
            view.findViewById(R.id.subscription_channel_number)
        private val subscriptionImage: ImageView = view.findViewById(R.id.subscription_image)
        /**
         * Same ImageView as subscriptionImage, exposed so onCreateViewHolder can set its
         * background.
         */
        val subscriptionCardImage: ImageView = subscriptionImage
        private val subscriptionCardContainer: FrameLayout =
            view.findViewById(R.id.subscription_card_container)
        /**
         * Same view as subscriptionCardContainer, exposed so the focus and default state handlers
         * can change its foreground.
         */
        val subscriptionFocusContainer: FrameLayout =
            subscriptionCardContainer
        private val subscriptionLogoText: FontTextView = view.findViewById(R.id.subscription_logo_text)
        private val subscriptionName: TextView = view.findViewById(R.id.subscription_title)
        private val subscriptionInfo: TextView = view.findViewById(R.id.subscription_info)

        /**
         * Colors and fonts do not depend on the item, so they are applied once per holder rather
         * than on every bind.
         */
        init {
            subscriptionChannelNumber.setTextColor(layoutConfig.fontColor)
            subscriptionChannelNumber.setFontType(FontType.REGULAR)
            subscriptionName.setTextColor(layoutConfig.fontColor)
            subscriptionInfo.setTextColor(layoutConfig.fontColor)
            subscriptionLogoText.setTextColor(layoutConfig.fontColor)
            subscriptionLogoText.setFontType(FontType.BOLD)
        }

        fun onBind(item: ProductService) {
            loadImage(item)
            setSubscriptionInfo(item)
        }

        private fun loadImage(item: ProductService) {
            // Cancels any request still pending for a recycled view, so an earlier item's image
            // cannot arrive late. The drawable is also blanked until the new load finishes.
            Glide.with(context).clear(subscriptionImage)
            subscriptionImage.setImageDrawable(null)

            Glide.with(context)
                .load(SubscriptionImageProvider.getSubscriptionImage(item.productId, context))
                .into(object : DrawableImageViewTarget(subscriptionImage) {
                    // When no image can be loaded, the title is shown in the logo text view
                    // instead.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        subscriptionLogoText.visibility = View.VISIBLE
                        subscriptionLogoText.text = item.title
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(resource, transition)
                        // INVISIBLE rather than GONE keeps the text's space in the layout. Setting
                        // it here also hides fallback text left visible by an earlier item on this
                        // recycled holder.
                        subscriptionLogoText.visibility = View.INVISIBLE
                    }
                })
        }

        private fun setSubscriptionInfo(item: ProductService) {
            subscriptionName.text = item.title
            // A count of 0 hides the line but keeps its space. A count of 45 replaces %channels%
            // in the translated template with "45".
            if (item.channelsNumber != 0) {
                subscriptionChannelNumber.visibility = View.VISIBLE
                subscriptionChannelNumber.text = translator.get("SUBSCRIBE_CHANNEL_NUMBER")
                    .replace("%channels%", item.channelsNumber.toString())
            } else {
                subscriptionChannelNumber.visibility = View.INVISIBLE
            }
            subscriptionInfo.text = buildSubscriptionPriceText(item)
        }

        /**
         * Format subscription price details to a readable text.
         */
        private fun buildSubscriptionPriceText(item: ProductService): SpannableStringBuilder {
            // The price line is built in one builder so that spans can be placed on character
            // offsets found after the template is filled in.
            val spanString = SpannableStringBuilder()
            val locale = Components.get(LocaleSettings::class.java)
            val currency = locale.currencySign
            val actualPrice: Double = item.validPrice
            val discountedPrice: Double = item.discountedPrice
            val actualPriceString = StringUtils.formatPrice(actualPrice)
            val discountedPriceString = StringUtils.formatPrice(discountedPrice)
            // True when there is no discount. For example, a valid price of 39.9 with a discounted
            // price of 0.0 or 39.9 uses the single-price template, while a discounted price of
            // 29.9 uses the discount template.
            val priceTitle = discountedPrice == 0.0 || discountedPrice == actualPrice

            // Show actual price if there's no discount.
            if (priceTitle) {
                // If the translated template has no %currency% placeholder, the later indexOf
                // returns -1 and no bold span is added.
                spanString.append(
                    translator.get("SUBSCRIBE_FOR_PRICE_BUTTON")
                        .replace("%price%", actualPriceString)
                        .replace("%currency%", currency)
                )
            } else {
                // Show discounted price details.
                spanString.append(
                    translator.get("SUBSCRIBE_FOR_DISCOUNTED_PRICE_BUTTON")
                        .replace("%price%", actualPriceString)
                        .replace("%currency%", currency)
                        .replace("%discounted%", discountedPriceString)
                )
            }

            // Make the price text bold
            val priceStart = spanString.indexOf(currency)
            // This is an end offset, not a length: the sign, one space and the formatted price. For
            // example, a currency "R$" found at 10 and a price of 39.9 ("39,90", 5 chars) give
            // 10 + 2 + 1 + 5 = 18.
            val priceLength = priceStart + currency.length + actualPriceString.length + 1
            // priceStart > 0 rules out a missing sign (-1) and also a sign at offset 0, so a line
            // that starts with the currency gets no bold price.
            if (priceStart > 0 && priceLength > 0) {
                spanString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    priceStart,
                    priceLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Make discounted price bold and actual price crossed out.
            if (!priceTitle) {
                // Takes the first occurrence of the formatted discounted price anywhere in the
                // text. The end offset adds the formatted discounted price's length.
                val discountedPriceStart = spanString.indexOf(discountedPriceString)
                val discountedPriceLength =
                    discountedPriceStart + discountedPriceString.length
                // The same > 0 test applies here, so a discounted price found at offset 0 gets no
                // styling at all.
                if (discountedPriceStart > 0 && discountedPriceLength > 0) {
                    spanString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        discountedPriceStart,
                        discountedPriceLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Reuses the actual-price range, so the actual price ends up both bold and
                    // struck through. This happens only when the discounted price and the currency
                    // sign were both found.
                    if (priceStart > 0) {
                        spanString.setSpan(
                            StrikethroughSpan(),
                            priceStart,
                            priceLength,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            return spanString
        }

        /**
         * Does the same clearing as loadImage, so an unbound holder has no pending request and
         * shows no drawable.
         */
        fun unBind() {
            Glide.with(context).clear(subscriptionImage)
            subscriptionImage.setImageDrawable(null)
        }
    }

    /**
     * A fixed value of 20 returned to the base presenter, whatever the row holds.
     */
    override fun getMaxRecyclerViewCount(): Int {
        return 20
    }
}
