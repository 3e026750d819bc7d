package tv.caldelio.threeready.data.vod.model;

import tv.caldelio.threeready.data.generic.model.TitleItem;

/**
 * Representation of a purchased title.
 */


public interface PurchasedTitle extends TitleItem {

    long getEntitlementEnd();

}
