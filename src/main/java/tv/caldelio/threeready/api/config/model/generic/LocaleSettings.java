/*
 * Holds locale formatting values, such as date and time format strings and currency symbols, that
 * Gson fills by JSON key. Fields are protected, and only the currency sign, date format and time
 * format have getters.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class LocaleSettings implements Serializable, Component {

    @SerializedName("time_format")
    protected String mTimeFormat;

    @SerializedName("currency_sign")
    protected String mCurrencySign;

    @SerializedName("currency")
    protected String mCurrency;

    @SerializedName("number_seperator")
    protected String mNumberSeperator;

    @SerializedName("decimal_seperator")
    protected String mDecimalSeparator;

    @SerializedName("date_format")
    protected String mDateFormat;

    @SerializedName("transaction_notification_duration")
    protected long transactionNotificationDuration;

    /**
     * Each getter returns the string as it was read. It is null when its key is absent, because no
     * default is applied.
     */
    public String getCurrencySign() {
        return mCurrencySign;
    }

    public String getDateFormat() {
        return mDateFormat;
    }

    public String getTimeFormat() {
        return mTimeFormat;
    }
}
