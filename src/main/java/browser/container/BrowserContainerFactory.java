package browser.container;

import android.content.Context;
import android.os.Bundle;

import loading.LoadingPage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * serviceHolder gives factory users the shared ContainerService without a separate lookup.
 */
public interface BrowserContainerFactory {

    ContainerService serviceHolder = ContainerService.instance;

    /** The group chat page's name for the container service's reference. */
    com.baidu.pyramid.runtime.service.ServiceReference SERVICE_REFERENCE = ContainerService.containerReference;

    /** The teen mode's forgotten-password panel's name: a container of the registered service, default options. */
    static BrowserContainer create(Context context) {
        BrowserContainerFactory factory = com.baidu.pyramid.runtime.service.ServiceManager.getService(serviceHolder.getContainerReference());
        return factory.createBrowserContainer(context, app.h5.H5DefaultParams.defaultOptions(), null, null);
    }

    BrowserContainer createBrowserContainer(
            Context context,
            Bundle args,
            LoadingPage loadingPage,
            BrowserEventListener callbacks);

    BrowserContainer createBrowserContainerForCommunity(
            Context context,
            Bundle args,
            LoadingPage loadingPage,
            BrowserEventListener callbacks,
            Function0<Unit> extraConfig);

    /** A community page's container with no extra configuration. */
    default BrowserContainer createBrowserContainerForCommunity(
            Context context,
            Bundle args,
            LoadingPage loadingPage,
            BrowserEventListener callbacks) {
        return createBrowserContainerForCommunity(context, args, loadingPage, callbacks, null);
    }
}
