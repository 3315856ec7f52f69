/*
 * Records in default preferences whether the chat page was showing at exit, by writing or blanking
 * a fixed marker string under one key.
 */
package app.chat5

import app.prefs.DefaultPrefs

object ChatLandingRecorder {
    fun isChatWhenExit(): Boolean {
        // A missing key reads as empty, so before any mark this returns false.
        val state = DefaultPrefs.instance.get().getString(kChatRecoderIdentifyKey, "")
        return state == kChatRecoderIdentifyVal
    }

    /**
     * 标记退出时处于聊天页
     */
    fun markChatWhenExit() {
        DefaultPrefs.instance.get().edit()?.putString(kChatRecoderIdentifyKey, kChatRecoderIdentifyVal)
            ?.apply()
    }

    /**
     * 清空标志
     */
    fun clearChatWhenExit() {
        DefaultPrefs.instance.get().edit()?.putString(kChatRecoderIdentifyKey, "")
            ?.apply()
    }
}

internal const val kChatRecoderIdentifyKey = "key_of_chat_landing_recorder"
internal const val kChatRecoderIdentifyVal = "tag_4_page_is_chat_when_exit"
