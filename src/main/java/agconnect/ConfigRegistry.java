/*
 * Keeps one process-wide HashMap from key strings to KeyResolver instances, with no
 * synchronization; register replaces any resolver already stored under the same key.
 */
package agconnect;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置管理
 */
public final class ConfigRegistry {

    public static final Map<String, KeyResolver> REGISTRY = new HashMap<>();

    public static Map<String, KeyResolver> getRegistry() {
        return REGISTRY;
    }

    public static void register(String key, KeyResolver resolver) {
        REGISTRY.put(key, resolver);
    }

}
