/*
 * Each invocation returns a new PublishPlugin, which callers see only as a Plugin.
 */
package app.tts.state

import com.baidu.newapp.publisher.component.publish.PublishPlugin
import plugin.Plugin

/**
 * 发布插件 工厂函数
 */
object PublishPluginFactory : () -> Plugin {
    override fun invoke(): Plugin {
        return PublishPlugin()
    }
}
