package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entitlement credentials pair class.
 *
 * Data model for the credentials pair.
 * Contains the chip id and the smartcard id.
 */

public class CredentialsPair implements Serializable {

    /**
     * Filled only by Gson from "chipId" and "smartCardId". This class has no getters.
     */
    @SerializedName("chipId")
    private String chipId;

    @SerializedName("smartCardId")
    private String smartCardId;

}
