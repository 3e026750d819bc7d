/*
 * Holds the parsed reply to a config request. Gson fills the success flag, error, server time and
 * transaction id from JSON, while the Builder sets only the config.
 */
package tv.caldelio.threeready.api.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.config.model.generic.Config;

/**
 * Data class for the config request containing information about if the creation was successful
 */
public class ConfigResponse implements Serializable {

    @SerializedName("success")
    protected boolean mSuccess;

    @SerializedName("err")
    protected Object mError;

    @SerializedName("data")
    protected Config mConfig;

    @SerializedName("servertime")
    protected long mServerTime;

    @SerializedName("transaction_id")
    protected String mTransactionId;

    public String getTransactionId(){
        return mTransactionId;
    }

    public Config getConfig() {
        return mConfig;
    }

    public static class Builder {

        /**
         * build returns this same instance each time, so calling setConfig after build changes the
         * earlier result; all other fields keep false, null and 0.
         */
        ConfigResponse config = new ConfigResponse();

        public Builder setConfig(Config config) {
            this.config.mConfig = config;
            return this;
        }

        public ConfigResponse build() {
            return config;
        }

    }

}
