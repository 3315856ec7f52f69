/*
 * Holds one fixed ServiceReference, built from a group and name string pair and shared through
 * INSTANCE; getService returns that same object on every call.
 */
package app.browser.container;

import com.baidu.pyramid.runtime.service.ServiceReference;

public final class ContainerServiceHolder {
    public static final ContainerServiceHolder INSTANCE = new ContainerServiceHolder();
    public static final ServiceReference SERVICE_REFERENCE = new ServiceReference("browser", "new_app_browser_container");

    public ContainerServiceHolder() {
    }

    public final ServiceReference getService() {
        return SERVICE_REFERENCE;
    }
}
