package tv.caldelio.lib.di;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static registry keyed by component interface; each value is either a ready instance or a
 * ComponentProvider resolved on lookup.
 */
public class Components {
    /**
     * Concurrent map, so registration and lookup may run on different threads; null values are
     * rejected with NullPointerException.
     */
    private static final Map<Class<? extends Component>, Object> components = new ConcurrentHashMap<>();

    /**
     * Register a specific component instance.
     * @param component The component instance to store.
     */
    public static void registerInstance(Component component) {
        // Keys come from the runtime class, so every Component sub-interface it implements gets
        // registered.
        Class<? extends Component> componentClass = component.getClass();
        registerComponents(componentClass, component);
    }

    /**
     * Register a component provider.
     * @param componentClass The component class to register with the given provider.
     * @param provider The component provider instance.
     * @param <TComponent> The component type.
     */
    public static <TComponent extends Component> void registerProvider(Class<TComponent> componentClass, ComponentProvider<TComponent> provider) {
        registerComponents(componentClass, provider);
    }

    /**
     * Register a singleton component provider.
     * @param componentClass The component class to register with the given provider.
     * @param provider The singleton component provider instance.
     * @param <TComponent> The component type.
     */
    public static <TComponent extends Component> void registerSingletonProvider(Class<TComponent> componentClass, ComponentProvider<TComponent> provider) {
        registerProvider(componentClass, new SingletonComponentProvider<>(provider));
    }

    /**
     * Only an interface or class that lists Component directly becomes a key. For example,
     * registering an AccountHandler stores the value under both AccountHandler and
     * FlavoredAccountHandler, because both extend Component directly.
     */
    private static void registerComponents(final Class<? extends Component> componentClass, Object value) {
        Class<?> currentClass = componentClass;

        // For an interface getSuperclass returns null, so this loop runs once; for a class it
        // climbs to Object.
        while (currentClass != null && currentClass != Object.class) {
            Class<?>[] interfaces = currentClass.getInterfaces();
            for (Class<?> subInterface : interfaces) {
                if (subInterface == Component.class) {
                    // Overwrites any earlier entry, so the last registration for a shared key
                    // wins.
                    components.put((Class<? extends Component>) currentClass, value);
                } else if (Component.class.isAssignableFrom(subInterface)) {
                    registerComponents((Class<? extends Component>) subInterface, value);
                }
            }
            currentClass = currentClass.getSuperclass();
        }
    }

    /**
     * Get a component by its class definition.
     * @param componentClass The component class definition.
     * @param <TComponent> The component type.
     * @return The Component instance registered for the class.
     * @throws NoSuchComponentException If the given class doesn't have any component registered.
     */
    public static <TComponent extends Component> TComponent get(Class<TComponent> componentClass) throws NoSuchComponentException {
        return get(componentClass, false);
    }

    /**
     * Get a component by its class definition.
     * @param componentClass The component class definition.
     * @param <TComponent> The component type.
     * @return The Component instance registered for the class
     * or null if no component was registered for the given class.
     */
    public static <TComponent extends Component> TComponent getOrNull(Class<TComponent> componentClass) {
        return get(componentClass, true);
    }

    private static <TComponent extends Component> TComponent get(Class<TComponent> componentClass, boolean isOptional) {
        // Exact key lookup with no hierarchy search; the key must be one of the interfaces stored
        // during registration.
        Object component = components.get(componentClass);

        // Providers are called on every get, and a provider returning null counts as unregistered.
        if (component instanceof ComponentProvider) {
            component = ((ComponentProvider<?>) component).provide();
        }

        if (component == null && !isOptional) {
            throw new NoSuchComponentException("No component registered for  : " + componentClass);
        }

        // Unchecked cast; a wrong value under a key fails only where the caller uses it.
        return (TComponent) component;
    }
}
