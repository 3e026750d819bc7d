/*
 * Checks the Components registry in three ways: an instance is found under the component
 * interfaces it implements, a singleton provider is built lazily and only once, and a type that
 * was never registered is refused by get but gives null from getOrNull. Each test registers its
 * own interfaces, so none depends on another's registrations.
 */
package tv.caldelio.lib.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ComponentsTest {

    interface FlavoredHandler extends Component {
    }

    interface Handler extends FlavoredHandler, Component {
    }

    interface Proxy extends Component {
    }

    interface Unregistered extends Component {
    }

    static class HandlerImpl implements Handler, Proxy {
    }

    interface Counted extends Component {
    }

    @Test
    public void instanceIsRegisteredUnderEachInterfaceThatExtendsComponentDirectly() {
        HandlerImpl handler = new HandlerImpl();
        Components.registerInstance(handler);

        assertSame(handler, Components.get(Handler.class));
        // FlavoredHandler is reached only through Handler's own extends list, not through
        // HandlerImpl directly.
        assertSame(handler, Components.get(FlavoredHandler.class));
        assertSame(handler, Components.get(Proxy.class));
    }

    @Test
    public void singletonProviderIsBuiltOnceAtItsFirstGet() {
        AtomicInteger built = new AtomicInteger();
        Components.registerSingletonProvider(Counted.class, () -> {
            built.incrementAndGet();
            return new Counted() {
            };
        });
        // Registering must not call the provider.
        assertEquals(0, built.get());

        Counted first = Components.get(Counted.class);
        assertSame(first, Components.get(Counted.class));
        assertEquals(1, built.get());
    }

    @Test(expected = NoSuchComponentException.class)
    public void typeNeverRegisteredThrows() {
        // getOrNull answers null for the same type whose get call then throws the expected
        // exception.
        assertNull(Components.getOrNull(Unregistered.class));
        Components.get(Unregistered.class);
    }
}
