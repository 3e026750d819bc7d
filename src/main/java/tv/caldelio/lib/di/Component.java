package tv.caldelio.lib.di;

/**
 * Marker of a type that can be registered in {@link Components}: each interface or class that
 * lists it directly becomes a registry key.
 */
public interface Component {
}
