package app.provider;

import java.util.Set;

/**
 * Store returned by ProviderHolder.getProvider; every lookup is keyed by a string.
 */
public interface CacheStore {
    Set findValues(String str);

    boolean hasKey(String str);

    boolean isEnabled();
}
