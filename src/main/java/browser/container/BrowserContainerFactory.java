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
}
