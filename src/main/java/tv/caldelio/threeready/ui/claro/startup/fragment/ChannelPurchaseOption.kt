/*
 * Shows the subscription packages a user can buy to unlock a channel, and ends the startup step
 * when one is picked. onViewCreated reads the channel id from the arguments, wires the grid's card
 * presenter, then chains two account requests. The subscribed packages for the channel yield a
 * package id, which fetches the not-subscribed packages that fill the grid. Picking a card queues
 * the channel id in the bucket manager and calls the step callback, while a failure in either
 * request hides the spinner and shows the error message.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment

import android.os.Bundle
import android.view.View

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.FlavoredAccountHandler
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.api.generic.model.ContentItem
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter
import tv.caldelio.threeready.ui.home.presenter.card.app.SubscriptionCardPresenter

class ChannelPurchaseOption : PurchaseOptionScreen() {

    /**
     * Resolved from the component registry when the fragment object is constructed.
     */
    private val accountHandler: FlavoredAccountHandler = Components.get(FlavoredAccountHandler::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // arguments!! throws when the fragment was built without a bundle; a missing channel id
        // skips grid setup and loading, so nothing is requested.
        arguments!!.getString("EXTRA_CHANNEL_ID")?.let {
            // Init the grid and load the packages of the channel.
            setupGridAdapter(it)
            loadProducts(it)
        }
    }

    override fun updateLayout() {
        super.updateLayout()
        // Runs after the base layout, so the spacing set here is applied last.
        setupSubscriptionPackageAdapter()
    }

    fun setupSubscriptionPackageAdapter() {
        horizontalGridView.horizontalSpacing =
            context!!.resources.getDimensionPixelOffset(R.dimen.stripe_module_grid_horizontal_spacing)
    }

    /**
     * Init grid adapter for the subscription cards.
     */
    private fun setupGridAdapter(channelId:String) {
        horizontalGridView.adapter = ModularItemBridgeAdapter(cardAdapter,
            SubscriptionCardPresenter(context!!) {
                // Add to bucket
                bucketManager.addItemToBucket("KEY_FTL_START_CHANNEL_PLAYBACK", channelId)
                // The id is queued before onFinished, so the entry is already in the bucket when
                // the step callback runs.
                stepCallback.onFinished()
            }, false)
    }

    /**
     * To get the not subscribed packages by package id.
     *
     * @param packageId Package id
     */
   private fun  getNotSubscribePackageById(packageId: String) {
        // Replaces the disposable from loadProducts, whose request has already delivered by the
        // time this runs.
        disposable = accountHandler.getNotSubscribedPackagesById(packageId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateGridData(it)
            }, { error ->
                Log.e(TAG, "Fail to subscription packages for channelId:", error)
                loadingSpinner.visibility = View.GONE
                decorateTextView(body, "SCREEN_UPSELL_CHANNEL_ERROR_MESSAGE", layoutConfig.transparentFontColor)
            })
    }

    /**
     * Load the user's subscription product.
     */
    private fun loadProducts(channelId :String) {
        loadingSpinner.visibility = View.VISIBLE
        Log.d(TAG, "Load channel subscription packages for channelId $channelId")

        disposable = accountHandler.getSubscribedPackages(channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                // Only the first package of the first subscribed entry is used; for example, a
                // first entry with packages [5, 9] leads to a lookup for "5". toInt().toString()
                // turns the value into a plain integer string.
                getNotSubscribePackageById(it.get(0).packages!!.get(0).toInt().toString())
            }, {
                Log.e(TAG, "Fail to subscription packages for channelId $channelId", it)
                loadingSpinner.visibility = View.GONE
                decorateTextView(body, "SCREEN_UPSELL_CHANNEL_ERROR_MESSAGE", layoutConfig.transparentFontColor)
            })
    }

    /**
     * Populate the subscription package grid view.
     */
    private fun updateGridData(products: List<ProductService>) {
        loadingSpinner.visibility = View.GONE
        horizontalGridView.visibility = View.VISIBLE
        cardAdapter.addAll(0, products)
        cardAdapter.notifyItemRangeChanged(0, cardAdapter.size())
    }
    /**
     * A channel purchase has no content item to expose.
     */
    override fun getContentItem(): ContentItem? {
        return null
    }

    companion object {

        /**
         * Create a new fragment instance for the given step configuration.
         */
        @JvmStatic
        fun newInstance(callback: StepCallback?, channelId: String?): ChannelPurchaseOption {
            val screen = ChannelPurchaseOption()
            val args = Bundle()
            args.putString("EXTRA_CHANNEL_ID", channelId)
            screen.arguments = args
            // The callback is held on the instance rather than in the arguments bundle.
            screen.stepCallback = callback
            return screen
        }
    }
}
