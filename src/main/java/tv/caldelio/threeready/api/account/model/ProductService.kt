/*
 * Describes a purchasable product as a Parcelable contract: prices, entitlement window, included
 * channels and content, and purchase state, with a single derived price.
 */
package tv.caldelio.threeready.api.account.model

import android.os.Parcelable
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.api.vod.model.VodItem

/**
 * Data model representing a service containing various Products.
 */
interface ProductService : Parcelable {

    val channels: List<TvChannel>?

    val channelsNumber: Int

    val content: List<VodItem>?

    val currency: String

    val description: String

    val discountedPrice: Double

    val entitlementEnd: Long

    val entitlementStart: Long

    val packages: List<Int>?

    val price: Double

    val productId: String

    val recurringPrice: Double

    val title: String

    val type: String

    /**
     * Falls back to recurringPrice only when price is exactly zero; e.g. price 0.0 with
     * recurringPrice 4.99 gives 4.99. Double.compareTo ranks -0.0 below 0.0, so a price of -0.0 is
     * returned as is.
     */
    val validPrice: Double
        get() = if (price.compareTo(0.0) == 0) recurringPrice else price

    val isAvailableForPurchase: Boolean?

    fun isPurchased(): Boolean
}
