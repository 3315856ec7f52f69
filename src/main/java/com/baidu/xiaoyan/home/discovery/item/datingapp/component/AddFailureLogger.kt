/*
 * Logs the message of the ChatConfig it receives, under tag CharacterComponentGroup, as a failed
 * add-to-frequent from discovery to chat.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import chat.ChatConfig
import logging.Logger3

internal object AddFailureLogger : (ChatConfig) -> Unit {
    override fun invoke(error: ChatConfig) {
        Logger3.getInstance().d(
            "CharacterComponentGroup",
            "发现页跳转对话页，该角色加入常用失败 msg = ${error.message}"
        )
    }
}
