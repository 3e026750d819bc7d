package tv.caldelio.threeready.api.generic.model;

import android.os.Parcelable;

/**
 * General interface to identify an exteranl metadata information.
 * Different metadata can be used between different architectures or implementations
 *
 */
public interface Metadata extends Parcelable {
}
