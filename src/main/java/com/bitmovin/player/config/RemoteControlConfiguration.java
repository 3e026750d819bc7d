package com.bitmovin.player.config;

import android.os.Parcel;

import com.bitmovin.player.json.RemoteControlConfigurationAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * The configuration used for configuring the Cast Receiver App and {@link BitmovinPlayer}'s Cast
 * capabilities.
 *
 * @see BitmovinPlayer
 */
@JsonAdapter(RemoteControlConfigurationAdapter.class)
public class RemoteControlConfiguration extends Configuration {
    /**
     * castEnabled defaults to true; the three credential flags default to false.
     */
    private boolean castEnabled;
    private boolean sendManifestRequestsWithCredentials;
    private boolean sendSegmentRequestsWithCredentials;
    private boolean sendDrmLicenseRequestsWithCredentials;
    /**
     * The url to the stylesheet to be used for the cast receiver player
     *
     * @see #setReceiverStylesheetUrl(String)
     */
    private String receiverStylesheetUrl = null;

    /**
     * A map for custom configuration options that are passed to the Cast Receiver App, provided as a key - value store.
     */
    private Map<String, String> customReceiverConfiguration = new HashMap<>();

    /**
     * Gets the url which points to the stylesheet to be used for the cast receiver player.
     *
     * @return url which points to the stylesheet to be used for the cast receiver player
     */
    public String getReceiverStylesheetUrl() {
        return receiverStylesheetUrl;
    }

    /**
     * Set the url which points to the stylesheet to be used for the cast receiver player.
     *
     * @param url stylesheet to be loaded by the receiver app
     */
    public void setReceiverStylesheetUrl(String url) {
        this.receiverStylesheetUrl = url;
    }

    /**
     * Get custom configuration data available to the receiver app that is not part of {@link BitmovinPlayer}'s
     * configuration.
     *
     * @return custom configuration
     */
    public Map<String, String> getCustomReceiverConfiguration() {
        return this.customReceiverConfiguration;
    }

    /**
     * Set custom configuration data which can be accessed from the receiver app during the playback operation.
     *
     * @param config a key value dictionary
     */
    public void setCustomReceiverConfiguration(Map<String, String> config) {
        // Validate.notNull throws NullPointerException on null. This keeps the map non-null, which
        // writeToParcel relies on when it iterates it.
        Validate.notNull(config);

        // Stores the caller's map itself, so the caller's later changes show up here.
        this.customReceiverConfiguration = config;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(receiverStylesheetUrl);

        Set<Map.Entry<String, String>> customConfigEntrySet = customReceiverConfiguration.entrySet();
        // The entry count comes first so the reader knows how many pairs follow. For example, two
        // entries write the int 2 and then four strings, alternating key and value.
        parcel.writeInt(customConfigEntrySet.size());

        for (Map.Entry<String, String> entry : customConfigEntrySet) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
        // castEnabled is written last; the Parcel constructor reads it after the map.
        parcel.writeByte((byte) (castEnabled ? 1 : 0));
    }

    /**
     * Gets if casting should be enabled.
     *
     * @return if casting should be enabled
     */
    public boolean isCastEnabled() {
        return castEnabled;
    }

    public boolean getSendManifestRequestsWithCredentials() {
        return sendManifestRequestsWithCredentials;
    }

    public boolean getSendSegmentRequestsWithCredentials() {
        return sendSegmentRequestsWithCredentials;
    }

    public boolean getSendDrmLicenseRequestsWithCredentials() {
        return sendDrmLicenseRequestsWithCredentials;
    }

    public RemoteControlConfiguration() {
        super();
        this.castEnabled = true;
        this.sendManifestRequestsWithCredentials = false;
        this.sendSegmentRequestsWithCredentials = false;
        this.sendDrmLicenseRequestsWithCredentials = false;
    }

    /**
     * Defaults are set first. Only castEnabled is then overwritten from the parcel; the credential
     * flags keep their false defaults.
     */
    private RemoteControlConfiguration(Parcel parcel) {
        super(parcel);
        this.castEnabled = true;
        this.sendManifestRequestsWithCredentials = false;
        this.sendSegmentRequestsWithCredentials = false;
        this.sendDrmLicenseRequestsWithCredentials = false;
        receiverStylesheetUrl = parcel.readString();

        int size = parcel.readInt();

        for (int i = 0; i < size; ++i) {
            // Java evaluates arguments left to right, so the key is read before the value, as they
            // were written.
            customReceiverConfiguration.put(parcel.readString(), parcel.readString());
        }
        // Any nonzero byte counts as true.
        this.castEnabled = parcel.readByte() != 0;
    }

    public static final Creator<RemoteControlConfiguration> CREATOR = new Creator<RemoteControlConfiguration>() {
        public RemoteControlConfiguration createFromParcel(Parcel in) {
            return new RemoteControlConfiguration(in);
        }

        public RemoteControlConfiguration[] newArray(int size) {
            return new RemoteControlConfiguration[size];
        }
    };
}
