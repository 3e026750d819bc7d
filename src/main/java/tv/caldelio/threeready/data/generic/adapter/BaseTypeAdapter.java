package tv.caldelio.threeready.data.generic.adapter;

import com.google.gson.TypeAdapter;

/**
 *
 * Base type adapter class for all adapters
 *
 */
public abstract class BaseTypeAdapter<T> extends TypeAdapter<T> {
}
