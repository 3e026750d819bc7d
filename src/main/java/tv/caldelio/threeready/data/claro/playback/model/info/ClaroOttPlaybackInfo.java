/*
 * Gson model of the OTT tuning reply, mapping the manifest, token, license_url, private_data and
 * is_vos keys to fields; token has no getter.
 */
package tv.caldelio.threeready.data.claro.playback.model.info;

import com.google.gson.annotations.SerializedName;

/**
 * Model class which holds the ott tune params.
 *
 */
public class ClaroOttPlaybackInfo {

    @SerializedName("manifest")
    final String playbackUrl;

    @SerializedName(value = "token")
    String token;

    @SerializedName("license_url")
    String licenseUrl;

    @SerializedName("private_data")
    String privateData;

    @SerializedName("is_vos")
    Boolean isVos;

    public ClaroOttPlaybackInfo(String url) {
        playbackUrl = url;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getPrivateData() {
        return privateData;
    }

    public boolean isVos() {
        // is_vos is kept as a Boolean, so a missing or null key reads as false instead of failing
        // to unbox.
        return isVos != null && isVos;
    }
}
