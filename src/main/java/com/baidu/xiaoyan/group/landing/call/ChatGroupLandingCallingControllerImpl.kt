package com.baidu.xiaoyan.group.landing.call

import android.content.Context
import app.character2.CharacterModel
import app.chatgroup.GroupInfo
import chat.group.ChatGroupLanding
import com.baidu.xiaoyan.chat.landing.call.ChatLandingCallingControllerImpl
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl
import landing.presenter.actions.LandingInfo

class ChatGroupLandingCallingControllerImpl constructor(context: Context) :
    ChatLandingCallingControllerImpl(context) {

    /** The group chat the page shows; its info is asked for under its id. */
    var actionHandler: LandingInfo? = null

    fun requestGroupInfo(function: ((GroupInfo?) -> Unit)?) {
        // A missing action handler or source falls back to an empty source string.
        val source = actionHandler?.getGroupId() ?: ""
        // On error the callback receives null, so callers always get an answer.
        ChatGroupLanding.requestTalkCharacter(source, sucCallback = {
            function?.invoke(it)
        }, errCallback = {
            function?.invoke(null)
        })
    }

    /** The page's detail load: for a group chat, the group's info ([requestGroupInfo]). */
    override fun fetchDetail(callback: ((CharacterModel?) -> Unit)?) {
        requestGroupInfo { group ->
            (callback as? AbsChatLandingPresenterImpl.CharacterDetailCallback)?.onCharacterDetailLoaded(group)
        }
    }

}
