/*
 * Singleton that holds the service reference built from "browser" and "new_app_browser_container",
 * under which the container factory is looked up.
 */
package browser.container;

import com.baidu.pyramid.runtime.service.ServiceReference;

/**
 * 浏览器容器服务引用单例。
 */
public final class ContainerService {

    public static final ContainerService instance = new ContainerService();

    public static final ServiceReference containerReference =
            new ServiceReference("browser", "new_app_browser_container");

    public ContainerService() {
    }

    /**
     * 返回浏览器容器服务引用。
     */
    public ServiceReference getContainerReference() {
        // Every call returns the same static reference.
        return containerReference;
    }
}
