/*
 * Static helpers fill in the omitted arguments of the two factory methods and then forward the
 * call to the factory. Each takes a bit mask in which a set bit marks a parameter the caller left
 * out, and that parameter is replaced with null before the call. A non-null trailing object makes
 * the call fail instead.
 */
package browser.container;

import android.content.Context;
import android.os.Bundle;

import loading.LoadingPage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * {@link BrowserContainerFactory#createBrowserContainer} 默认参数桥接。
 */
public final class BrowserContainerKt {

    public static BrowserContainer createBrowserContainer(
            BrowserContainerFactory factory,
            Context context,
            Bundle args,
            LoadingPage loadingPage,
            BrowserEventListener callbacks,
            int mask,
            Object ignore) {
        // Any non-null value here throws UnsupportedOperationException before the factory is
        // reached.
        if (ignore != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: "
                            + "createBrowserContainer");
        } else {
            // Bit 2 drops args, bit 4 drops the loading page and bit 8 drops the callbacks, while
            // context is always passed through; for example, mask 10 (8 | 2) sends null args and
            // null callbacks but keeps loadingPage.
            if ((mask & 2) != 0) {
                args = null;
            }
            if ((mask & 4) != 0) {
                loadingPage = null;
            }
            if ((mask & 8) != 0) {
                callbacks = null;
            }
            return factory.createBrowserContainer(context, args, loadingPage, callbacks);
        }
    }

    public static BrowserContainer createBrowserContainerForCommunity(
            BrowserContainerFactory factory,
            Context context,
            Bundle args,
            LoadingPage loadingPage,
            BrowserEventListener callbacks,
            Function0<Unit> extraConfig,
            int mask,
            Object ignore) {
        if (ignore != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: "
                            + "createBrowserContainerForCommunity");
        } else {
            if ((mask & 2) != 0) {
                args = null;
            }
            if ((mask & 4) != 0) {
                loadingPage = null;
            }
            if ((mask & 8) != 0) {
                callbacks = null;
            }
            // Bit 16 drops extraConfig, and the null then reaches the factory's five-argument
            // method, just as the four-argument default method passes it.
            if ((mask & 16) != 0) {
                extraConfig = null;
            }
            return factory.createBrowserContainerForCommunity(
                    context, args, loadingPage, callbacks, extraConfig);
        }
    }
}
