package fsm.engine.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside state-machine library's service registry: one object per type, shared
 * by all states of a machine.
 */
public class Services {

    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public synchronized <T> void put(Class<T> type, T service) {
        services.put(type, service);
    }

    public synchronized <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
