/*
 * Each invocation returns a new SelectImgPlugin, which callers see only as a Plugin.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.selectimg.SelectImgPlugin
import plugin.Plugin

/**
 * 选择图片插件 工厂函数
 */
object SelectImgPluginFactory : () -> Plugin {
    override fun invoke(): Plugin {
        return SelectImgPlugin()
    }
}
