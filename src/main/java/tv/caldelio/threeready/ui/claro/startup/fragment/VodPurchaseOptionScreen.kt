/*
 * Offers the products that grant access to a VOD item and ends the startup step once one is
 * picked. The item travels in the arguments bundle, and onViewCreated builds the card grid and
 * loads its rights by pairing subscription products with entitlements. That pair updates the
 * item's variants, and the first variant's products become the cards. A card click queues the item
 * with its variant for playback when one exists, then calls the step callback.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment

import android.os.Bundle
import android.util.Pair
import android.view.View

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.account.model.Product
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.vod.VodHandler
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.ui.account.presenter.ProductCardPresenter
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter

/**
 * Purchase options screen which gives you the option for buying a VOD item.
 *
 */
class VodPurchaseOptionScreen : PurchaseOptionScreen() {

    private val vodHandler: VodHandler = Components.get(VodHandler::class.java)
    private var accountHandler = Components.get(AccountHandler::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing extra or one that is not a VodItem yields null, and the screen then loads
        // nothing.
        val vodItem = arguments!!.getSerializable("EXTRA_ITEM") as? VodItem

        vodItem?.let {
            setupGridAdapter(vodItem)
            loadContentRights(vodItem)
        }
    }

    /**
     * Reads the same extra as onViewCreated, so it is null in the same cases.
     */
    override fun getContentItem(): VodItem? {
        return arguments!!.getSerializable("EXTRA_ITEM") as? VodItem
    }

    /**
     * Init grid adapter for the product cards of the VodItem.
     */
    private fun setupGridAdapter(vodItem: VodItem) {
        horizontalGridView.adapter = ModularItemBridgeAdapter(cardAdapter,
                ProductCardPresenter(context!!, vodItem) {
                    if (vodItem.getVariant(true) != null) {
                        // Playback is queued only when the item has a variant, but the step
                        // finishes either way.
                        bucketManager.addItemToBucket("KEY_FTL_START_VOD_PLAYBACK", Pair(vodItem, vodItem.getVariant(true)))
                    }

                    stepCallback.onFinished()
                }, false)
    }

    /**
     * Load the VOD product data.
     */
    private fun loadContentRights(vodItem: VodItem) {
        // combineLatest emits once both sources have emitted and again on each later emission.
        // onErrorReturn turns a failing source into an empty list, so the other source's result
        // still reaches the grid.
        disposable = Observable.combineLatest(
                accountHandler.getSubscriptionProductsForVod(vodItem.id).onErrorReturn { listOf() },
                vodHandler.getEntitlement(vodItem.id).onErrorReturn { listOf() },
                { products, entitlements -> Pair(products, entitlements) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.let {
                        // Entitlements (second) and products (first) are merged into the item's
                        // variants before the first variant is read.
                        vodItem.updateVariants(it.second, it.first, true)

                        vodItem.variants.getOrNull(0)?.let { vodVariant ->
                            updateGridData(vodVariant.products)
                        }
                    }
                }, {
                    // Because both sources fall back to empty lists, this mainly sees errors
                    // raised while updating the variants or the grid.
                    Log.e(TAG, "Fail to subscription packages for $vodItem", it)
                })
    }

    /**
     * Populate the subscription package grid view.
     */
    private fun updateGridData(products: List<Product>) {
        horizontalGridView.visibility = View.VISIBLE

        cardAdapter.addAll(0, products)
        cardAdapter.notifyItemRangeChanged(0, cardAdapter.size())
    }

    companion object {

        @JvmStatic
        fun newInstance(callback: StepCallback, vodItem: VodItem): VodPurchaseOptionScreen {
            val screen = VodPurchaseOptionScreen()
            val args = Bundle()
            args.putSerializable("EXTRA_ITEM", vodItem)
            screen.arguments = args
            screen.stepCallback = callback
            return screen
        }
    }
}
