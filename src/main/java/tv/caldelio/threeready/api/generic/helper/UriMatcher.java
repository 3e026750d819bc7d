/*
 * Wraps Android's UriMatcher so routes can be registered and matched by enum constant, storing
 * each constant's ordinal as the match code and mapping codes back through the enum's constants.
 * URIs are built from a base URI (by default the content scheme plus the given authority) with
 * appended path segments. A route whose authority differs from the base is still registered, but a
 * warning is logged.
 */
package tv.caldelio.threeready.api.generic.helper;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import tv.caldelio.threeready.api.log.Log;

public class UriMatcher<T extends Enum<T>> extends android.content.UriMatcher {

    private static final String TAG = UriMatcher.class.getCanonicalName();

    private final Class<? extends T> enumClass;
    protected final Uri baseUri;

    public UriMatcher(String authority, Class<T> enumClass) {
        this(new Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .authority(authority).build(),
                enumClass);
    }

    public UriMatcher(Uri baseUri, Class<T> enumClass) {
        // NO_MATCH as the root code makes match() return NO_MATCH for unregistered URIs, which
        // both matchEnum methods test for.
        super(NO_MATCH);
        this.baseUri = baseUri;
        this.enumClass = enumClass;
    }

    public Uri getURI(String... pathSegments) {
        Uri.Builder builder = baseUri.buildUpon();

        for (String segment : pathSegments) {
            builder.appendPath(segment);
        }

        return builder.build();
    }

    /**
     * Splitting on '/' turns "a/b/c" into three appended segments.
     */
    public Uri getURIParts(String path) {
        return getURI(path.split("/"));
    }

    /**
     * Joins the extra segments with '/' onto the URI's own path, or uses them alone when the URI
     * has no path, and registers the result under the URI's authority.
     */
    public UriMatcher add(int id, Uri uri, String... pathSegments) {
        String path = uri.getPath();
        if (pathSegments != null && pathSegments.length > 0) {
            if (path != null) {
                path += "/" + TextUtils.join("/", pathSegments);
            } else {
                path = TextUtils.join("/", pathSegments);
            }
        }

        addURI(uri.getAuthority(), path, id);

        if (!baseUri.getAuthority().equals(uri.getAuthority())) {
            Log.w(TAG, "Authority mismatch[" + baseUri.getAuthority() + "] for uri: " + uri,
                    new Exception());
        }

        return this;
    }

    public UriMatcher add(int id, String... pathSegments) {
        add(id, getURI(pathSegments));
        return this;
    }

    public UriMatcher<T> add(T id, Uri uri, String... pathSegments) {
        add(id.ordinal(), uri, pathSegments);
        return this;
    }

    public UriMatcher<T> add(T id, String... pathSegments) {
        add(id.ordinal(), pathSegments);
        return this;
    }

    public UriMatcher<T> addParts(T id, String parts) {
        add(id, parts.split("/"));
        return this;
    }

    /**
     * Codes index getEnumConstants() directly, so an int id passed to the raw add overloads must
     * be a valid ordinal of this enum.
     */
    public T matchEnum(Uri uri, T defaultEnum) {
        int id = match(uri);
        return id == UriMatcher.NO_MATCH ? defaultEnum : enumClass.getEnumConstants()[id];
    }

    /**
     * Unlike the overload above, an unmatched URI throws UnsupportedOperationException instead of
     * returning a default.
     */
    public T matchEnum(Uri uri) {
        int id = match(uri);

        if (id == UriMatcher.NO_MATCH) {
            throw new UnsupportedOperationException("Unsupported URI [" + uri + "]");
        }

        return enumClass.getEnumConstants()[id];
    }
}
