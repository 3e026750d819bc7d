package tv.caldelio.lib.di;

/**
 * Creates a component when {@link Components} is asked for it.
 * @param <T> The component type.
 */
public interface ComponentProvider<T> {
    T provide();
}
