/*
 * A singleton factory that builds a chat model and hands its constructor a nested factory, which
 * creates a new default CharacterInfo each time it is called.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.character.CharacterInfo
import model.BotMessage as ChatModel

object ItemStateFactory : () -> ChatModel {
    private object DefaultItemFactory : () -> CharacterInfo {
        override fun invoke(): CharacterInfo {
            return CharacterInfo()
        }
    }

    override fun invoke(): ChatModel {
        return ChatModel(DefaultItemFactory)
    }
}
