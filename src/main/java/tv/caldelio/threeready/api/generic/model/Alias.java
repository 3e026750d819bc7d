package tv.caldelio.threeready.api.generic.model;

import android.os.Parcelable;

/**
 * General interface to identify an alias information.
 * Different alias type can be used between different architectures (especially because of platform specific distribution identifiers)
 *
 */
public interface Alias extends Parcelable {
}
