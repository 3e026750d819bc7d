/*
 * Shows the purchasable products for one VOD title as cards, each with a description line, a price
 * line and artwork; clicking a card opens the subscribe, rent or buy confirmation that matches its
 * product type. The presenter inflates the card layout. On bind, its inner ViewHolder fills the
 * text from translated templates and loads images through Glide, while the focus callbacks toggle
 * the description and the container's focus styling. The VodItem and the success callback are
 * fixed for each presenter, so every card it binds shares the same title artwork and purchase
 * target, and only the Product varies from card to card.
 */
package tv.caldelio.threeready.ui.account.presenter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.Product
import tv.caldelio.threeready.api.account.model.ProductType
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.tv.Content
import tv.caldelio.threeready.api.vod.model.CurrencyType
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.data.generic.helper.FeatureUtils
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView

/**
 * Responsible to create and bind product data to view.
 */
class ProductCardPresenter(
    context: Context,
    private val vodItem: VodItem,
    private val onSuccessProductPurchase: (() -> Unit)?
) : BaseModularCardPresenter<ProductCardPresenter.ViewHolder, Product>(context) {

    /**
     * These are resolved from Components once per presenter, not per bind, so all cards it creates
     * share the same layout colors, currency sign and navigator.
     */
    private val layoutConfig = Components.get(LayoutConfig::class.java)
    private val localeSettings = Components.get(LocaleSettings::class.java)
    private val navigator = Components.get(Navigator::class.java)

    /**
     * attachToRoot is false because the caller attaches the returned holder's view to the parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.product_service_card, parent, false)
        return ViewHolder(view)
    }

    /**
     * The base bind runs first, then the text, then the images; updateCover clears any previous
     * images before loading, so a reused holder never keeps another title's artwork.
     */
    override fun onBindHolder(module: ModuleConfig?, holder: ViewHolder, item: Product) {
        super.onBindHolder(module, holder, item)
        holder.updateProductCardInfo(item)
        holder.updateCover()
    }

    /**
     * The description is hidden when unfocused and shown only on focus, so an unfocused card shows
     * the price line and artwork.
     */
    override fun onDefaultState(module: ModuleConfig?, holder: ViewHolder?, item: Product?) {
        super.onDefaultState(module, holder, item)
        holder?.productServiceContainer?.let { applyUnfocusedState(it) }
        holder?.productServiceDescription?.visibility = View.GONE
    }

    override fun onFocusedState(module: ModuleConfig?, holder: ViewHolder?, item: Product?) {
        super.onFocusedState(module, holder, item)
        holder?.productServiceContainer?.let { applyFocusedState(it) }
        holder?.productServiceDescription?.visibility = View.VISIBLE
    }

    /**
     * Purchase availability is checked before the type dispatch, so when purchase is disabled no
     * confirmation dialog opens at all, only the error dialog.
     */
    override fun onClicked(module: ModuleConfig?, holder: ViewHolder, item: Product): Boolean {
        super.onClicked(module, holder, item)

        if (FeatureUtils.isPurchaseDisabled()) {
            navigator.showErrorDialog(translator["SCREEN_DETAIL_ALERT_ORDER_NEEDED_TITLE"], translator["SCREEN_DETAIL_ALERT_ORDER_NEEDED_BODY"])
        } else {
            // Types other than SVOD, TVOD and EST fall through to the empty branch and open
            // nothing.
            when (item.type) {
                ProductType.SVOD -> {
                    // Only the subscribe path forwards onSuccessProductPurchase, and it runs only
                    // when the dialog invokes its completion lambda; the rent and buy dialogs get
                    // no callback from here.
                    navigator.showSubscribeConfirmationDialog(item.id, vodItem) {
                        onSuccessProductPurchase?.invoke()
                    }
                }

                ProductType.TVOD -> {
                    navigator.showRentConfirmationDialog(vodItem, item)
                }

                ProductType.EST -> {
                    navigator.showBuyConfirmationDialog(vodItem, item)
                }

                else -> {}
            }
        }
        // Returns true on every path, including disabled purchase and unmatched product types.
        return true
    }

    /**
     * The container, cover and description are public because the presenter's focus callbacks
     * reach them, while the price and poster views are used only inside the holder.
     */
    inner class ViewHolder(itemView: View) : BaseCardPresenter.ViewHolder(itemView) {
        val productServiceContainer: FrameLayout = view.findViewById(R.id.product_service_card_container)
        val productServiceCover: ImageView = view.findViewById(R.id.product_service_cover)
        val productServiceDescription: FontTextView = view.findViewById(R.id.product_service_description)
        private val productServicePrice: FontTextView = view.findViewById(R.id.product_service_price)
        private val productServicePoster: ImageView = view.findViewById(R.id.product_service_poster)

        /**
         * Text colors and the bold price font are set once when the holder is created, so
         * rebinding changes only the text, not the styling.
         */
        init {
            setTextStyle()
        }

        private fun setTextStyle() {
            productServiceDescription.setTextColor(layoutConfig.unfocusedFontColor)
            productServicePrice.setTextColor(layoutConfig.placeholderFontColor)
            productServicePrice.setFontType(FontType.BOLD)
        }

        /**
         * Both text lines are rebuilt as new SpannableStringBuilders on every bind, so spans from
         * a previous product never carry over.
         */
        fun updateProductCardInfo(item: Product) {
            productServiceDescription.text = getProductDescription(item)
            productServicePrice.text = getProductServiceInfo(item)
        }

        private fun getProductDescription(item: Product): SpannableStringBuilder {
            val productSpannableString = SpannableStringBuilder()

            // SVOD and any unlisted type both use the SVOD template; only TVOD substitutes
            // %period%, with rentalPeriodInHours.
            when (item.type) {
                ProductType.TVOD -> {
                    val period = item.rentalPeriodInHours
                    val templateString = translator["RENTAL_DESCRIPTION_PRODUCT_TEMPLATE"].replace(
                        "%period%", period.toString()
                    )
                    productSpannableString.append(templateString)

                    // The bold span starts at the first occurrence of the period digits and covers
                    // them plus the next six characters; for period 48 found at index 10, it spans
                    // 10 to 18.
                    val start = productSpannableString.indexOf(item.rentalPeriodInHours.toString())
                    val end = start + item.rentalPeriodInHours.toString().length + 6

                    // indexOf returns -1 when the digits are missing, and start > 0 also skips the
                    // case where they open the string, so in both cases no bold is applied.
                    if (start > 0 && end > 0) {
                        productSpannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                ProductType.EST -> {
                    val templateString = translator["BUY_DESCRIPTION_PRODUCT_TEMPLATE"]
                    productSpannableString.append(templateString)
                }

                else -> {
                    val templateString = translator["SVOD_DESCRIPTION_PRODUCT_TEMPLATE"]
                    productSpannableString.append(templateString)
                }
            }

            return productSpannableString
        }

        private fun getProductServiceInfo(item: Product): SpannableStringBuilder {
            val productSpannableString = SpannableStringBuilder()

            // Only the BRL price is read; a missing price becomes "0.00", as does a null
            // discountedPrice.
            val price = item.getPriceForCurrency(CurrencyType.BRL)
            val discountedPrice = item.discountedPrice
            val priceValue = price?.let { StringUtils.formatPrice(it.currencyAmount) } ?: "0.00"
            val discountedPriceValue = discountedPrice?.let { StringUtils.formatPrice(it.toDouble()) } ?: "0.00"
            // A discount counts only when the formatted discounted price is neither zero form and
            // differs from the formatted base price; for price 19.9 with discount 9.9, the two
            // strings differ, so the discounted template is used.
            val isDiscounted = discountedPriceValue != "0.00" && discountedPriceValue != "0,00" && discountedPriceValue != priceValue

            // Each type picks a plain or a discounted template; %price% is always the base price,
            // %discounted% the reduced one, and only TVOD fills %period%.
            when (item.type) {
                ProductType.TVOD -> {
                    val period = item.rentalPeriodInHours
                    if (!isDiscounted) {
                        val templateString = translator["RENTAL_INFO_PRODUCT_TEMPLATE"]
                            .replace("%price%", priceValue).replace("%currency%", localeSettings.currencySign)
                            .replace("%period%", period.toString())
                        productSpannableString.append(templateString)
                    } else {
                        val templateString = translator["RENTAL_DISCOUNTED_INFO_PRODUCT_TEMPLATE"]
                            .replace("%price%", priceValue).replace("%currency%", localeSettings.currencySign)
                            .replace("%period%", period.toString())
                            .replace("%discounted%", discountedPriceValue)
                        productSpannableString.append(templateString)
                    }
                }

                ProductType.EST -> {
                    if (!isDiscounted) {
                        val templateString = translator["BUY_INFO_PRODUCT_TEMPLATE"]
                            .replace("%price%", priceValue).replace("%currency%", localeSettings.currencySign)
                        productSpannableString.append(templateString)
                    } else {
                        val templateString = translator["BUY_DISCOUNTED_INFO_PRODUCT_TEMPLATE"]
                            .replace("%price%", priceValue).replace("%currency%", localeSettings.currencySign)
                            .replace("%discounted%", discountedPriceValue)
                        productSpannableString.append(templateString)
                    }
                }

                else -> {
                    if (!isDiscounted) {
                        val templateString = translator["SVOD_INFO_PRODUCT_TEMPLATE"]
                            .replace("%price%", priceValue).replace("%currency%", localeSettings.currencySign)
                        productSpannableString.append(templateString)
                    } else {
                        val templateString = translator["SVOD_DISCOUNTED_INFO_PRODUCT_TEMPLATE"]
                            .replace("%price%", priceValue).replace("%currency%", localeSettings.currencySign)
                            .replace("%discounted%", discountedPriceValue)
                        productSpannableString.append(templateString)
                    }
                }
            }

            // Strike through the original price when a discount applies.
            if (isDiscounted) {
                // The strikethrough begins at the first currency sign, so it marks whichever price
                // the template places first; it covers the sign, its length plus one more, and the
                // price length, so sign "R$" at index 6 with a 5-character price gives 6 to 14.
                val start = productSpannableString.indexOf(localeSettings.currencySign)
                val end = start + localeSettings.currencySign.length + priceValue.length + 1

                // As with the bold span, a sign that is absent or sits at index 0 leaves the text
                // unstyled.
                if (start > 0 && end > 0) {
                    productSpannableString.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return productSpannableString
        }

        /**
         * Both images come from the presenter's vodItem, not from the product, so every product
         * card for the title shows the same artwork.
         */
        fun updateCover() {
            clearImage()

            // Only movies get the tinted overlay on the cover and the extra poster, which is sized
            // to the poster width and the cover height.
            if (vodItem.content == Content.Movie) {
                productServiceCover.foreground = ColorDrawable(context.resources.getColor(R.color.landscape_collection_overlay, null))

                loadProductPoster(
                    vodItem,
                    view.context.resources.getDimensionPixelSize(R.dimen.product_service_card_poster_width),
                    view.context.resources.getDimensionPixelSize(R.dimen.product_service_card_cover_height)
                )
            }

            loadProductImage(
                vodItem,
                view.context.resources.getDimensionPixelSize(R.dimen.product_service_card_cover_width),
                view.context.resources.getDimensionPixelSize(R.dimen.product_service_card_cover_height)
            )
        }

        /**
         * Cancels pending Glide requests on both views and resets the poster's visibility and the
         * cover overlay, which updateCover re-applies only for movies.
         */
        private fun clearImage() {
            Glide.with(view.context).clear(productServiceCover)
            Glide.with(view.context).clear(productServicePoster)
            productServicePoster.visibility = View.GONE
            productServiceCover.foreground = null
        }

        private fun loadProductImage(item: VodItem?, coverWidth: Int, coverHeight: Int) {
            Glide.with(view.context)
                .load(item)
                .placeholder(R.drawable.claro_fallback_image_landscape_small)
                .override(coverWidth, coverHeight)
                .optionalCenterCrop()
                .error(loadFallbackImage(coverWidth, coverHeight))
                .into(productServiceCover)
        }

        /**
         * The poster becomes visible as soon as the request is started, not when it finishes, so
         * the portrait placeholder shows while loading.
         */
        private fun loadProductPoster(item: VodItem?, coverWidth: Int, coverHeight: Int) {
            Glide.with(view.context)
                .load(item)
                .placeholder(R.drawable.claro_fallback_image_portrait)
                .override(coverWidth, coverHeight)
                .optionalCenterCrop()
                .error(loadFallbackImage(coverWidth, coverHeight))
                .into(productServicePoster)
                .also {
                    productServicePoster.visibility = View.VISIBLE
                }
        }

        /**
         * Builds the error request, sized and cropped to the same box as the failed load; the
         * portrait drawable is chosen when the width exceeds the height, so a 300 by 170 box gets
         * the portrait image.
         */
        private fun loadFallbackImage(coverWidth: Int, coverHeight: Int): RequestBuilder<Drawable> {
            val src = if (coverWidth > coverHeight) {
                R.drawable.claro_fallback_image_portrait
            } else {
                R.drawable.claro_fallback_image_landscape_small
            }

            return Glide.with(view.context).load(src)
                .override(coverWidth, coverHeight)
                .optionalCenterCrop()
        }
    }
}
