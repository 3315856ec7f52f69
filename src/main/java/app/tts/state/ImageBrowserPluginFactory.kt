/*
 * Each invocation returns a new ImageBrowserPlugin, which callers see only as a Plugin.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.imagebrowser.ImageBrowserPlugin
import plugin.Plugin

/**
 * 图片浏览插件 工厂函数
 */
object ImageBrowserPluginFactory : () -> Plugin {
    override fun invoke(): Plugin {
        return ImageBrowserPlugin()
    }
}
