/*
 * Supplies a constant preview URL that ends with '?' and is never null, despite the @Nullable
 * contract.
 */
package app.agent;

import org.jetbrains.annotations.Nullable;

// 默认预览页 URL 提供者

public final class DefaultPreviewUrlProvider implements PreviewUrlProvider {

    @Nullable
    @Override
    public String getPreviewUrl() {
        return "https://preview.example/talk/preview?";
    }
}
