// Stand-in for Fabric API's event: listeners are kept in order and the invoker is built over them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invokerFactory.apply(List.copyOf(listeners));
    }

    /** Registered listeners in order, for a run to inspect. */
    public List<T> listeners() {
        return List.copyOf(listeners);
    }
}
