/*
 * Calls ContainerFactory.createContainer after clearing optional arguments according to bits in
 * mask.
 */
package app.browser.container;

import android.content.Context;
import android.os.Bundle;

import app.browser.bridge.ContainerBridge;

public final class ContainerFactoryDefaults {
    /**
     * Bit 2 nulls the bundle, bit 4 the bridge and bit 8 the callback, while context is always
     * passed through. For example, mask 10 passes the context, a null bundle, the given bridge and
     * a null callback. A non-null handler throws.
     */
    public static WebContainer createBrowserContainer(ContainerFactory containerFactory, Context context, Bundle bundle, ContainerBridge bridge, ContainerCallback containerCallback, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createBrowserContainer");
        }

        if ((mask & 2) != 0) {
            bundle = null;
        }

        if ((mask & 4) != 0) {
            bridge = null;
        }

        if ((mask & 8) != 0) {
            containerCallback = null;
        }

        return containerFactory.createContainer(context, bundle, bridge, containerCallback);
    }
}
