/*
 * Each call returns a new CharacterInfo built with its default constructor.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.character.CharacterInfo

object ListItemsProvider : Function0<CharacterInfo> {

    override fun invoke(): CharacterInfo {
        return CharacterInfo()
    }
}
