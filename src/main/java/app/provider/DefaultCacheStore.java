/*
 * Backed by a concurrent map, and nothing here ever writes to it, so until some other code adds a
 * rule findValues gives an empty set and isEnabled is false.
 */
package app.provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's default store of page request rules (ProviderHolder.getProvider): values kept by key; it
 * is enabled once it holds a rule; the app puts none.
 */
public final class DefaultCacheStore implements CacheStore {

    private final Map<String, Set<String>> values = new ConcurrentHashMap<>();

    @Override
    public Set findValues(String key) {
        Set<String> found = values.get(key);
        // Callers get a read-only view of the stored set, never the set itself; an unknown key
        // gives the empty set.
        return found == null ? Collections.emptySet() : Collections.unmodifiableSet(found);
    }

    @Override
    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    @Override
    public boolean isEnabled() {
        return !values.isEmpty();
    }
}
