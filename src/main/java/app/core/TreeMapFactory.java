package app.core;

import java.util.TreeMap;

/**
 * Provider that returns a new, empty TreeMap on every get call, so no two callers share a map.
 */
final class TreeMapFactory implements Provider {
    private Container owner;

    TreeMapFactory(Container container) {
        this.owner = container;
    }

    @Override
    public final Object get() {
        return new TreeMap();
    }
}
