/*
 * Menu action for the collect toggle. When showTip is set, it only shows the collect-limit toast;
 * otherwise it asks IChatIoc to flip the collected state through openChat. In both cases the menu
 * is dismissed and a click is reported.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import com.baidu.xiaoyan.R
import app.chat4.PelraLix
import app.throttle.ChatUbcUtils
import app.toast.ToastUtils
import com.baidu.newapp.widget.dialog.menu.CommonMenuView
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import org.json.JSONObject

internal class CollectToggleClick(
    private val showTip: Boolean,
    private val presenter: ChatLandingPresenterImpl,
    private val character: PelraLix,
    private val isCollected: Boolean,
    private val menuView: CommonMenuView
) : () -> Unit {
    override fun invoke() {
        if (showTip) {
            ToastUtils.showToast(presenter.context, R.string.chat_landing_tip_max_collect)
        } else {
            // !isCollected passes the target state; for example, it passes false when the
            // character is already collected.
            IChatIoc.getIoc().openChat(
                presenter.context, character.sourceId, !isCollected, CollectCallback(character)
            )
        }
        menuView.dismiss()
        val page = "voice_chat"
        val source = "6414"
        // The slot names the action taken: if the character is collected now, the tap turns
        // collecting off.
        val slot = if (isCollected) "collect_off" else "collect_on"
        val value = presenter.chatLandingModel?.reportValue()
        val ext = JSONObject()
        val innerExt = JSONObject()
        innerExt.put("rdc_ext", JSONObject())
        ext.put("ext", innerExt)
        ext.put("character_id", presenter.chatLandingModel?.characterId())
        ext.put("pos", 1)
        ChatUbcUtils.reportClick(source, page = page, type = slot, value = value, ext = ext)
    }

}
