/*
 * Creates a new ChatModel, initialized with ChatModelInitializer, on every call.
 */
package com.baidu.xiaoyan.home.discovery.container

internal object StateFactory : () -> app.chat.ChatModel {
    override fun invoke(): app.chat.ChatModel {
        return app.chat.ChatModel(ChatModelInitializer)
    }
}
