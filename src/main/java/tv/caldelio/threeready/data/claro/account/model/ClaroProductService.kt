/*
 * Carries one product package as read from JSON through Gson and exposes it through the
 * ProductService interface. It also lets Android pass it between components as a Parcelable.
 * writeToParcel and the private Parcel constructor form a pair: every value must be read back in
 * exactly the order and encoding it was written, or later fields will be read from the wrong
 * bytes. Nullable values are preceded by an int presence flag, and lists are written as a count
 * followed by their elements.
 */
package tv.caldelio.threeready.data.claro.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import tv.caldelio.threeready.api.account.model.ProductService
import tv.caldelio.threeready.data.claro.tv.model.ClaroChannel
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem

/**
 * Describes a subscribed/offered product package.
 */
data class ClaroProductService(
    @SerializedName("id")
    override val productId: String,

    @SerializedName("title")
    override val title: String,

    @SerializedName("description")
    override val description: String,

    @SerializedName("price")
    override val price: Double,

    @SerializedName("currency")
    override val currency: String,

    @SerializedName("is_purchased")
    val purchased: Boolean,

    @SerializedName("is_available_for_purchase")
    override val isAvailableForPurchase: Boolean?,

    @SerializedName("channels_number")
    override val channelsNumber: Int,

    @SerializedName("channels")
    override val channels: List<ClaroChannel>?,

    @SerializedName("contents")
    override val content: List<ClaroVodItem>?,

    @SerializedName("start_date")
    override val entitlementStart: Long,

    @SerializedName("end_date")
    override val entitlementEnd: Long,

    @SerializedName("type")
    override val type: String,

    @SerializedName("recurring_price")
    override val recurringPrice: Double,

    @SerializedName("discounted_price")
    override val discountedPrice: Double,

    @SerializedName("packages")
    override val packages: MutableList<Int>,

    ) : ProductService, Parcelable {

    /**
     * Rebuilds an instance by reading the stream in the order writeToParcel wrote it. Null strings
     * come back as empty strings. A count of 0 gives an empty list, because 1..0 is an empty
     * range.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        productId = parcel.readString().orEmpty(),
        title = parcel.readString().orEmpty(),
        description = parcel.readString().orEmpty(),
        price = parcel.readDouble(),
        currency = parcel.readString().orEmpty(),
        purchased = parcel.readInt() != 0,
        isAvailableForPurchase = if (parcel.readInt() != 0) parcel.readInt() != 0
        else null,
        channelsNumber = parcel.readInt(),
        channels = if (parcel.readInt() != 0) (1..parcel.readInt()).mapTo(
            ArrayList<ClaroChannel>(),
            { parcel.readSerializable() as ClaroChannel }) else null,
        content = if (parcel.readInt() != 0) (1..parcel.readInt()).mapTo(
            ArrayList<ClaroVodItem>(),
            { parcel.readSerializable() as ClaroVodItem }) else null,
        entitlementStart = parcel.readLong(),
        entitlementEnd = parcel.readLong(),
        type = parcel.readString().orEmpty(),
        recurringPrice = parcel.readDouble(),
        discountedPrice = parcel.readDouble(),
        packages = (1..parcel.readInt()).mapTo(ArrayList<Int>()) { parcel.readInt() }

    ) {
    }

    override fun isPurchased() = purchased

    override fun describeContents() = 0

    /**
     * Any field added or reordered here must be changed the same way in the Parcel constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(productId)
        writeString(title)
        writeString(description)
        writeDouble(price)
        writeString(currency)
        writeInt(if (purchased) 1 else 0)
        // A null isAvailableForPurchase is written as a single 0. True is written as 1 then 1, and
        // false as 1 then 0.
        isAvailableForPurchase?.let {
            writeInt(1)
            writeInt(if (isAvailableForPurchase) 1 else 0)
        } ?: writeInt(0)
        writeInt(channelsNumber)
        // Null channels are written as a single 0. Three channels are written as 1, then 3, then
        // three serialized objects, which the constructor casts back to ClaroChannel.
        channels?.let { channel ->
            writeInt(1)
            writeInt(channel.size)
            channel.forEach { writeSerializable(it) }
        } ?: writeInt(0)
        content?.let { content ->
            writeInt(1)
            writeInt(content.size)
            content.forEach { writeSerializable(it) }
        } ?: writeInt(0)
        writeLong(entitlementStart)
        writeLong(entitlementEnd)
        writeString(type)
        writeDouble(recurringPrice)
        writeDouble(discountedPrice)
        // Packages is non-null, so it gets no presence flag, only the count and then each int.
        writeInt(packages.size)
        packages.forEach { writeInt(it) }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android looks up to recreate the
         * object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ClaroProductService> = object : Parcelable.Creator<ClaroProductService> {
            override fun createFromParcel(parcel: Parcel) = ClaroProductService(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ClaroProductService>(size)
        }
    }
}
