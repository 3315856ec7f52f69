package app.agent;

import org.jetbrains.annotations.Nullable;

/**
 * 提供预览页跳转 URL 的提供者。
 */
public interface PreviewUrlProvider {
    // 获取预览页URL
    @Nullable
    String getPreviewUrl();
}
