/*
 * Answers key lookups: stored values, key presence, and an enabled switch.
 */
package app.provider;

import java.util.Set;

public interface CacheStore {
    Set findValues(String key);

    boolean hasKey(String key);

    boolean isEnabled();
}
