package tv.caldelio.lib.di;

/**
 * Calls the wrapped provider once, at the first get, and hands out that instance afterwards.
 * @param <T> The component type.
 */
public class SingletonComponentProvider<T> implements ComponentProvider<T> {
    private final ComponentProvider<T> provider;
    private volatile T instance;

    public SingletonComponentProvider(ComponentProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T provide() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = instance = provider.provide();
                }
            }
        }
        return result;
    }
}
