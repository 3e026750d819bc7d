/*
 * Groups seven named CredentialsPair entries, one per JSON key such as "default" or "minimum_set".
 * Each field is null when its key is absent. LocalConfig holds the whole object under
 * "test_credentials".
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class TestCredentials implements Serializable, Component {
    @SerializedName("normal_npvr")
    private CredentialsPair normalNpvrCreds;

    @SerializedName("all_products")
    private CredentialsPair allProductsCreds;

    @SerializedName("all_products_iptv")
    private CredentialsPair allProductsIptvCreds;

    @SerializedName("minimum_set")
    private CredentialsPair minimumSetCreds;

    @SerializedName("normal_iptv")
    private CredentialsPair normalIptvCreds;

    @SerializedName("normal_svod")
    private CredentialsPair normalSvodCreds;

    @SerializedName("default")
    private CredentialsPair defaultCreds;
}
