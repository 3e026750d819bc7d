/*
 * Reads and writes single string values through an Android content provider, with long and boolean
 * overloads converting to and from text. Writes also announce the new value on one subject that
 * every implementation shares, because an interface field is static.
 */
package tv.caldelio.threeready.api.config.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Contract which describes calls to save and read into/from cache.
 *
 */
public interface CacheMethods {

    /**
     * Static and shared, so a subscriber receives values written under any key by any
     * implementation.
     */
    Subject<String> mObservable = PublishSubject.create();

    String getMethod();

    Uri getContentUri();

    String getName();

    ContentValues toContentValues(long timestamp, String value);

    default String get(Context context, String defValue) {
        Bundle result = context.getContentResolver().call(getContentUri(), getMethod(), getName(), null);
        if (result != null && result.containsKey(getName())) {
            return result.getString(getName());
        }
        return defValue;
    }

    default long get(Context context, long defValue) {
        String value = get(context, null);
        // Long.parseLong throws NumberFormatException if the stored text is not a decimal number.
        return value == null ? defValue : Long.parseLong(value);
    }

    default boolean get(Context context, boolean defValue) {
        String value = get(context, null);
        // Any stored text other than "true", in any case, gives false, so "yes" reads as false.
        return value == null ? defValue : Boolean.valueOf(value);
    }

    default void put(Context context, String value) {
        context.getContentResolver().insert(getContentUri(), toContentValues(System.currentTimeMillis(), value));
        // A null value still reaches the provider but is not emitted, since RxJava subjects reject
        // null.
        if(value != null) {
            mObservable.onNext(value);
        }
    }

    default void put(Context context, long value) {
        put(context, Long.toString(value));
    }

    default void put(Context context, boolean value) {
        put(context, Boolean.toString(value));
    }

    default Subject<String> getObservable() {
        return mObservable;
    }
}
