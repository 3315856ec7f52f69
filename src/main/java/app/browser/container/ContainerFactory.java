/*
 * Builds a WebContainer from a context, bundle, bridge and callback; SERVICE_HOLDER exposes the
 * shared ContainerServiceHolder singleton.
 */
package app.browser.container;

import android.content.Context;
import android.os.Bundle;

import app.browser.bridge.ContainerBridge;

public interface ContainerFactory {
    WebContainer createContainer(Context context, Bundle bundle, ContainerBridge bridge, ContainerCallback containerCallback);

    public static final ContainerServiceHolder SERVICE_HOLDER = ContainerServiceHolder.INSTANCE;
}
