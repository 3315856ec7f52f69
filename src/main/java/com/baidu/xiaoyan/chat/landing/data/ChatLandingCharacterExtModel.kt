/*
 * Serializable holder for a character id and two image URLs, all empty by default; only a
 * non-empty id makes it valid.
 */
package com.baidu.xiaoyan.chat.landing.data

import com.baidu.searchbox.NoProGuard
import java.io.Serializable

class ChatLandingCharacterExtModel : Serializable, NoProGuard {

    var characterId = ""
    var avatarUrl = ""
    var backgroundUrl = ""

    fun isValid():Boolean{
        if (characterId.isNotEmpty()){
            return true
        }
        return false
    }

    companion object
}
