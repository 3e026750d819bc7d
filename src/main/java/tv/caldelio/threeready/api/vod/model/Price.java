package tv.caldelio.threeready.api.vod.model;

import android.os.Parcelable;

/**
 * An amount of money in a currency.
 */
public interface Price extends Parcelable {

    double getCurrencyAmount();

    CurrencyType getCurrencyType();
}
