/*
 * Stand-in for the host's service locator (com.baidu.pyramid.runtime.service). Services are registered
 * under a ServiceReference with a fetcher that builds them on first use; getService returns the same
 * instance afterwards, or null when nothing is registered under the reference.
 */
package com.baidu.pyramid.runtime.service;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class ServiceManager {
    private static final ConcurrentHashMap<ServiceReference, Supplier<?>> FETCHERS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<ServiceReference, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(ServiceReference reference, Supplier<T> fetcher) {
        FETCHERS.put(reference, fetcher);
        SERVICES.remove(reference);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(ServiceReference reference) {
        Object service = SERVICES.get(reference);
        if (service == null) {
            Supplier<?> fetcher = FETCHERS.get(reference);
            if (fetcher == null) {
                return null;
            }
            service = SERVICES.computeIfAbsent(reference, r -> fetcher.get());
        }
        return (T) service;
    }
}
