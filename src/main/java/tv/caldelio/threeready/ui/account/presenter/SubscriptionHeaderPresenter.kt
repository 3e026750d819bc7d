/*
 * Binds the header of a subscription detail row: title, description, terms, a product image with a
 * text fallback, and a single subscribe button whose label shows the price. onBind fills the text
 * at once and starts the image load. It then fetches user info on an IO thread and builds the
 * button only once that emits or fails, so what the button does depends on whether user info
 * arrived. The fetched UserInfo is stored on the outer presenter, so every ViewHolder reads the
 * same value. Pressing the button opens a PIN dialog or, with one-click buy enabled, purchases
 * directly, refreshes channel rights and shows a notification. unBind cancels the image load and
 * the user-info subscription.
 */
package tv.caldelio.threeready.ui.account.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.account.model.UserInfo
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.TvServiceHandler
import tv.caldelio.threeready.api.vod.VodHandler
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.helper.FeatureUtils
import tv.caldelio.threeready.data.vod.model.RentLimitException
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.account.SubscriptionImageProvider
import tv.caldelio.threeready.ui.account.model.SubscriptionHeaderItem
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog
import tv.caldelio.threeready.ui.generic.dialog.ScrollableAlertDialog
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * The presenter of subscription detail header.
 */
class SubscriptionHeaderPresenter(private val onSuccess: () -> Unit, context: Context) : BasePresenter<SubscriptionHeaderPresenter.ViewHolder, SubscriptionHeaderItem>(context) {
    /**
     * Shared by all holders of this presenter and set only when a user-info fetch succeeds. While
     * it is null, a subscribe click goes to the PIN dialog instead of buying directly.
     */
    private var userInfo: UserInfo? = null
    private val layoutConfig: LayoutConfig = Components.get(LayoutConfig::class.java)
    private val navigator: Navigator = Components.get(Navigator::class.java)
    private val tvServiceHandler: TvServiceHandler = Components.get(TvServiceHandler::class.java)

    init {
        Components.get(AccountHandler::class.java)
    }

    override fun onCreateViewHolder(parent: ViewGroup): SubscriptionHeaderPresenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.subscription_detail_header, parent, false)
        return ViewHolder(view)
    }

    override fun onBindHolder(holder: SubscriptionHeaderPresenter.ViewHolder, subscriptionHeaderItem: SubscriptionHeaderItem) {
        holder.onBind(subscriptionHeaderItem)
    }

    /**
     * Cancels the pending image request and the user-info subscription, so a recycled holder does
     * not receive callbacks for the item it showed before.
     */
    override fun onUnbindHolder(holder: SubscriptionHeaderPresenter.ViewHolder) {
        super.onUnbindHolder(holder)
        holder.unBind()
    }

    inner class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        private val subscriptionImage: ImageView = view.findViewById(R.id.subscription_image)
        private val subscriptionTitle: FontTextView = view.findViewById(R.id.subscription_title)
        val subscriptionLogoText: FontTextView = view.findViewById(R.id.subscription_logo_text)
        private val subscriptionDescription: FontTextView = view.findViewById(R.id.subscription_description)
        private val subscriptionTerms: FontTextView = view.findViewById(R.id.subscription_terms)
        private val subscriptionActionGrid: HorizontalGridView = view.findViewById(R.id.subscription_actions)
        private val showMoreButton: ImageView = view.findViewById(R.id.dialog_show_more_btn)
        private val oneBuyClickMessage: FontTextView = view.findViewById(R.id.one_click_buy)
        private val purchaseLoadingSpinner: ProgressBar = view.findViewById(R.id.purchase_loading_spinner)

        private var disposable: Disposable? = null

        private val actionsAdapter = ActionsButtonsAdapter()

        /**
         * Colours and font types depend only on layoutConfig, not on the item, so they are applied
         * once per holder rather than on every bind.
         */
        init {
            subscriptionLogoText.setFontType(FontType.BOLD)
            subscriptionTitle.setTextColor(layoutConfig.getFontColor())
            subscriptionDescription.setTextColor(layoutConfig.getFontColor())
            subscriptionDescription.setFontType(FontType.REGULAR)
            subscriptionTerms.setTextColor(layoutConfig.getFontColor())
            subscriptionTerms.setFontType(FontType.REGULAR)

            subscriptionActionGrid.adapter = actionsAdapter
            oneBuyClickMessage.setFontType(FontType.REGULAR)
        }

        /**
         * The order matters. Text is set synchronously and the image loads asynchronously. The
         * action grid is filled only after the user-info callback runs, so until then a fresh
         * holder shows no button.
         */
        fun onBind(subscriptionHeaderItem: SubscriptionHeaderItem) {
            val productService = subscriptionHeaderItem.productService
            subscriptionTitle.text = productService.title
            subscriptionDescription.text = productService.description
            subscriptionTerms.text = translator.get("SCREEN_SUBSCRIBE_TERMS")

            loadProductImage(productService)

            // doOnError repeats the success-path UI update, so the button still appears when the
            // fetch fails. The empty error consumer in subscribe stops RxJava from treating the
            // error as unhandled. On failure userInfo is not assigned and keeps any value set by
            // an earlier bind. The previous disposable is replaced here, not disposed; unBind is
            // where it is released.
            disposable = Components.get(AccountHandler::class.java).userInfo
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { error ->
                        Log.e(TAG, "Error occurred while getting user info", error)
                        updateOneClickBuy()
                        updateButtons(getActions(productService, subscriptionHeaderItem.vodItem))
                    }.subscribe({ userInfo ->
                        this@SubscriptionHeaderPresenter.userInfo = userInfo
                        updateOneClickBuy()
                        updateButtons(getActions(productService, subscriptionHeaderItem.vodItem))
                    }, { /* handled in doOnError */ })
            // Runs on every bind, so the show-more state is recomputed for each new description.
            setShowMoreButton(productService)
        }

        private fun updateOneClickBuy() {
            // An unset one-click-buy preference counts as enabled (default true), matching the
            // check in the subscribe click handler.
            oneBuyClickMessage.setVisibility(if (Settings.oneClickBuy.get(context, true)) VISIBLE else GONE)
            oneBuyClickMessage.text = translator.get("ONE_CLICK_BUY_ACTIVATED")
        }

        /**
         * The list always holds exactly one element, the subscribe button, so the empty branch of
         * updateButtons is never reached from here.
         */
        private fun getActions(productService: ProductService, vodItem: VodItem?): List<ActionModel> {
            val actions: MutableList<ActionModel> = mutableListOf()
            actions.add(createSubscribeButton(productService, vodItem))
            return actions
        }

        /**
         * The label text and the styled text both come from getSubscriptionButtonText; toString
         * keeps the characters but drops the strikethrough span. The click handler checks in
         * order: purchase disabled shows an error dialog; no user info opens the PIN dialog;
         * one-click buy purchases directly; otherwise the PIN dialog opens. onSuccess is passed
         * only to the PIN dialog paths.
         */
        private fun createSubscribeButton(
            productService: ProductService,
            vodItem: VodItem?,
        ) = ButtonActionModel(
            getSubscriptionButtonText(productService).toString(),
            DetailPageButtonOrder.Subscription,
            getSubscriptionButtonText(productService)
        ) {
            if (FeatureUtils.isPurchaseDisabled()) {
                navigator.showErrorDialog(translator.get("SCREEN_DETAIL_ALERT_SUBSCRIPTION_REQUIRED_TITLE"), translator.get("SCREEN_DETAIL_ALERT_SUBSCRIPTION_REQUIRED_BODY"))
                return@ButtonActionModel
            }

            // PIN required
            userInfo ?: run {
                navigator.showSubscribePinDialog(productService, vodItem) {
                    onSuccess.invoke()
                }
                return@ButtonActionModel
            }

            if (Settings.oneClickBuy.get(context, true)) {
                // Hides the button grid and shows the spinner for as long as the purchase request
                // runs, so the button cannot be pressed again meanwhile.
                updateViewsVisibility(true)

                val vodHandler: VodHandler = Components.get(VodHandler::class.java)
                // The purchase completes first and the content-rights update runs only afterwards.
                // Both run on the IO scheduler and the results arrive on the main thread. This
                // subscription is not stored in disposable, so unBind does not cancel it.
                vodHandler.purchaseVod(vodItem, productService.productId)
                    .andThen(updateTvContentRights(productService))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Components.get(Navigator::class.java).showPurchaseTransactionNotification(vodItem, productService.productId)
                    },
                        { error: Throwable ->
                            if (error is RentLimitException) {
                                Log.e(TAG, "Rent limit exceeded error:", error)
                                navigator.showRentFailedNotification(true)
                            } else {
                                Log.e(TAG, "Purchase error", error)
                                navigator.showSubscribeFailedNotification()
                            }

                            updateViewsVisibility(false)
                        })
            } else {
                navigator.showSubscribePinDialog(productService, vodItem) {
                    onSuccess.invoke()
                }
            }
        }

        /**
         * If the product has no channels, the step completes at once. Otherwise the update runs on
         * the upstream IO thread. Any error is logged and turned into completion, so a failed
         * rights update still lets the purchase success notification appear.
         */
        private fun updateTvContentRights(productService: ProductService): CompletableSource
            = if (productService.channels == null) Completable.complete()
        else Completable.fromAction {
                tvServiceHandler.updateChannelsContentRights(productService.channels)
            }.doOnError { error->
                Log.e(TAG, "Error updating content rights", error)
            }.onErrorComplete()

        /**
         * The currency sign comes from the locale settings. Both prices are formatted with
         * StringUtils.formatPrice before being compared and inserted into the translated template.
         */
        private fun getSubscriptionButtonText(productService: ProductService): SpannableStringBuilder {
            val currency = Components.get(LocaleSettings::class.java).getCurrencySign()
            val validPrice = productService.validPrice
            val discountedPrice = productService.discountedPrice
            val validPriceText: String = StringUtils.formatPrice(validPrice)
            val discountedPriceText: String = StringUtils.formatPrice(discountedPrice)
            // Example: valid 9.99 and discounted 9.99, or discounted 0.00 / 0,00, give the plain
            // monthly-price template. Valid 9.99 with discounted 4.99 gives the discounted
            // template, which also fills %discounted%.
            val showPriceFormat = discountedPriceText == "0.00" || discountedPriceText == "0,00" || discountedPriceText == validPriceText

            val builder = SpannableStringBuilder()
            if (showPriceFormat) {
                builder.append(translator.get("SUBSCRIBE_FOR_PRICE_MONTHLY_BUTTON").replace("%price%", validPriceText).replace("%currency%", currency))
            } else {
                builder.append(translator.get("SUBSCRIBE_FOR_DISCOUNTED_PRICE_MONTHLY_BUTTON").replace("%price%", validPriceText)
                        .replace("%currency%", currency).replace("%discounted%", discountedPriceText))
                val fullText = builder.toString()
                // The strikethrough starts at the first occurrence of the currency sign. It spans
                // the sign, the valid price and five further characters. For example, with a
                // one-character sign and "9.99", the span runs from start to start + 10.
                val start = fullText.indexOf(currency)
                val end = start + currency.length + validPriceText.length + 5
                // indexOf returns -1 when the sign is absent. The span is therefore applied only
                // when the sign is found after the first character of the label.
                if (start > 0 && end > 0) {
                    builder.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return builder
        }

        /**
         * A non-empty list replaces the adapter's actions, shows the grid and scrolls back to the
         * first button. An empty list hides the grid.
         */
        private fun updateButtons(actions: List<ActionModel>) {
            if (actions.isNotEmpty()) {
                actionsAdapter.setActions(actions)
                subscriptionActionGrid.visibility = VISIBLE
                if (subscriptionActionGrid.adapter != null && subscriptionActionGrid.adapter?.itemCount != 0) {
                    subscriptionActionGrid.smoothScrollToPosition(0)
                }
            } else {
                subscriptionActionGrid.visibility = GONE
            }
        }

        /**
         * When the image fails to load, the product title is shown in the logo text view instead.
         * When it loads, that text is hidden again, so only one of the two is visible.
         */
        private fun loadProductImage(productService: ProductService) {
            Glide.with(view.context)
                .load(SubscriptionImageProvider.getSubscriptionImage(productService.productId, context))
                .into(object : DrawableImageViewTarget(subscriptionImage) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        subscriptionLogoText.visibility = VISIBLE
                        subscriptionLogoText.text = productService.title
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        super.onResourceReady(resource, transition)
                        subscriptionLogoText.visibility = GONE
                    }
                })
        }

        /**
         * The check is posted because the TextView has no layout until it has been measured.
         * Checking earlier would always report no ellipsis.
         */
        private fun setShowMoreButton(productService: ProductService) {
            subscriptionDescription.post {
                if (isDescriptionEllipsize(subscriptionDescription)) {
                    showMoreButton.visibility = VISIBLE
                    showMoreButton.setImageDrawable(UiUtils.createShowMoreButtonDrawable(context, layoutConfig))
                    // The click listener captures this bind's productService, so the dialog shows
                    // the full title and description of the current item.
                    showMoreButton.setOnClickListener { navigator.showDialogOnTop(createFullDescriptionDialog(productService)) }
                } else {
                    showMoreButton.visibility = GONE
                }
            }
        }

        /**
         * Only the last visible line is checked. The description counts as truncated when that
         * line has ellipsized characters. A null view, a missing layout or zero lines all give
         * false.
         */
        private fun isDescriptionEllipsize(subscriptionDescription: TextView?): Boolean {
            val layout = subscriptionDescription?.layout
            return layout != null && layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0
        }

        private fun createFullDescriptionDialog(productService: ProductService): AlertDialog {
            return ScrollableAlertDialog.Builder()
                .title(productService.title)
                .description(productService.description)
                .cancelable(true)
                .build()
        }

        /**
         * Disposing also stops a user-info callback that is still pending from updating this
         * holder's buttons after it is recycled.
         */
        fun unBind() {
            Glide.with(view.context).clear(subscriptionImage)
            disposable?.dispose()
        }

        /**
         * true means a purchase is in progress: the spinner replaces the button grid. false
         * restores the grid and hides the spinner.
         */
        private fun updateViewsVisibility(isVisible: Boolean) {
            if (isVisible) {
                purchaseLoadingSpinner.visibility = VISIBLE
                subscriptionActionGrid.visibility = GONE
            } else {
                purchaseLoadingSpinner.visibility = GONE
                subscriptionActionGrid.visibility = VISIBLE
            }
        }
    }

    companion object {
        /**
         * Class.toString yields the fully qualified class name prefixed with "class ", which
         * becomes the log tag for every message in this file.
         */
        val TAG = SubscriptionHeaderPresenter::class.java.toString()
    }
}
