package tv.caldelio.threeready.api.vod.model;

import android.os.Parcelable;

/**
 * Base model class for a vod video profile.
 */
public interface VideoProfile extends Parcelable {
}
