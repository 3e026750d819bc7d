/*
 * Maps the module variant string to a constant. Each variant accepts its lower-case name and its
 * upper-case form as an alternate. A1 also accepts the empty string, so "variant": "" becomes A1
 * rather than UNDEFINED.
 */
package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.annotations.SerializedName;

/**
 * Enum to separate module styles
 */
public enum ModuleVariant {

    @SerializedName(value ="a1", alternate = {"A1", ""})
    A1,

    @SerializedName(value ="a2", alternate = "A2")
    A2,

    @SerializedName(value ="a3", alternate = "A3")
    A3,

    @SerializedName(value ="b1", alternate = "B1")
    B1,

    @SerializedName(value ="b2", alternate = "B2")
    B2,

    @SerializedName(value ="b3", alternate = "B3")
    B3,

    @SerializedName(value ="c1", alternate = "C1")
    C1,

    @SerializedName(value ="c2", alternate = "C2")
    C2,

    @SerializedName(value ="d1", alternate = "D1")
    D1,

    /**
     * Accepts three spellings: "top10", "TOP10" and "Top10".
     */
    @SerializedName(value ="top10", alternate = {"TOP10", "Top10"})
    TOP10,

    // The module variant is not defined.
    UNDEFINED
}
