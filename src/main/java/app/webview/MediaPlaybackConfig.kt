/*
 * Only in debug builds, adds a Zeus plugin factory to a WebView and lets it play media without a
 * user gesture.
 */
package app.webview

import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.ng.browser.NgWebView
import app.webview.plugin.ZeusPluginFactory

object MediaPlaybackConfig {
    val isDebug: Boolean
        get() {
            if(AppConfig.isDebug()) {
                return true
            }
            return false
        }

    /**
     * 配置webView播放音频
     */
    fun configure(view: NgWebView) {
        // Release builds leave the view untouched.
        if (!isDebug) {
            return
        }
        view.currentWebView?.addZeusPluginFactory(ZeusPluginFactory())
        setUserGestureRequired(view, false)
    }

    /**
     * 设置媒体播放是否需要用户手势
     */
    fun setUserGestureRequired(view: NgWebView?, isEnabled: Boolean) {
        if (view == null) return
        val settings = view.settings ?: return
        // Does nothing for a null view or null settings, and skips the write when the value
        // already matches.
        if (settings.mediaPlaybackRequiresUserGesture == isEnabled) {
            return
        }
        settings.mediaPlaybackRequiresUserGesture = isEnabled
    }
}
