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
