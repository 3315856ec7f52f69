/*
 * Singleton accessor that exposes the default preview URL provider through the PreviewUrlProvider
 * interface.
 */
package app.agent;

import org.jetbrains.annotations.NotNull;

// 预览跳转 API 持有者。

public final class PreviewUrlProviderHolder {

    @NotNull
    public static final PreviewUrlProviderHolder INSTANCE = new PreviewUrlProviderHolder();

    public PreviewUrlProviderHolder() {
    }

    @NotNull
    public final PreviewUrlProvider getProvider() {
        // Returns the same final DefaultPreviewUrlProvider instance on every call.
        return DefaultPreviewUrlProviderHolder.INSTANCE;
    }
}
