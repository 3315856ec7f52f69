/*
 * Holds the single DefaultPreviewUrlProvider that PreviewUrlProviderHolder.getProvider returns.
 */
package app.agent;

import org.jetbrains.annotations.NotNull;

// 默认预览页 URL 提供者的持有者

public final class DefaultPreviewUrlProviderHolder {

    @NotNull
    public static final DefaultPreviewUrlProvider INSTANCE = new DefaultPreviewUrlProvider();
}
