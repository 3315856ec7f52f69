package com.baidu.xiaoyan.group.landing.call

import android.content.Context
import app.chatgroup.GroupInfo
import chat.group.ChatGroupLanding
import com.baidu.xiaoyan.chat.landing.call.ChatLandingCallingControllerImpl

class ChatGroupLandingCallingControllerImpl constructor(context: Context) :
    ChatLandingCallingControllerImpl(context) {
    override fun requestGroupInfo(function: ((GroupInfo?) -> Unit)?) {
        // A missing action handler or source falls back to an empty source string.
        val source = actionHandler?.source ?: ""
        // On error the callback receives null, so callers always get an answer.
        ChatGroupLanding.requestTalkCharacter(source, payload = {
            function?.invoke(it)
        }, error = {
            function?.invoke(null)
        })
    }

}
