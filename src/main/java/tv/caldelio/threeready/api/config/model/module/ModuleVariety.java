/*
 * Maps the variety string; STRIPE and COLLECTION accept two capitalisations, while GALLERY accepts
 * only lower case.
 */
package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.annotations.SerializedName;

public enum ModuleVariety {

    @SerializedName(value = "Stripe", alternate = "stripe")
    STRIPE,

    @SerializedName(value = "Collection_new", alternate = "collection_new")
    COLLECTION,

    @SerializedName("gallery")
    GALLERY,

    UNDEFINED
}
