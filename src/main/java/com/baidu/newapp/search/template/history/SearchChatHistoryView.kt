/*
 * A horizontal chat-history row that inflates its own child layout into itself and sets its
 * padding, full-width wrap-height layout params and top margin during construction. Child views
 * are found lazily by id, so each lookup runs only after the inflate in init. Callers then fill
 * the name, avatar and content through the setters, in any order.
 */
package com.baidu.newapp.search.template.history

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView

import dc.ViewBinder

import kz.ViewFinder

import ui.AuthErrorRunnable

import yk.ImageLoadHelper

import com.wantalk.xiaoyan.R

class SearchChatHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each holder looks up its view on first access and then keeps the result, so no access may
     * happen before the inflate.
     */
    private val chatAvatarLazy = lazy {
        findViewById<SimpleDraweeView>(R.id.search_chat_avatar)
    }

    private val chatHistoryBarrierLazy = lazy {
        findViewById<Barrier>(R.id.search_chat_barrier)
    }

    private val chatNameLazy = lazy {
        findViewById<TextView>(R.id.search_chat_name)
    }

    private val chatContentLazy = lazy {
        findViewById<TextView>(R.id.search_chat_content)
    }

    private val chatAvatar by chatAvatarLazy
    private val chatHistoryBarrier by chatHistoryBarrierLazy
    private val chatContent by chatContentLazy
    private val chatName by chatNameLazy

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_search_chat_history_view, this)
        // getDimension gives a float pixel value, and toInt drops any fraction.
        val padding = context.resources.getDimension(R.dimen.dimen_16dp).toInt()
        setPadding(padding, 0, padding, 0)

        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.topMargin = resources.getDimension(R.dimen.dimen_11dp).toInt()
        layoutParams = lp

        // The barrier tracks only the avatar, so views constrained to it follow the avatar's edge.
        chatHistoryBarrier.referencedIds = intArrayOf(chatAvatar.id)

        ViewBinder.applyDimension(chatAvatar, ViewFinder.getDimenPx(this, 2131428807))
    }

    fun setChatName(value: String) {
        chatName.text = value
    }

    fun setChatAvatar(url: String) {
        ImageLoadHelper.loadImage(chatAvatar, url)
    }

    fun setChatContent(value: String) {
        AuthErrorRunnable.setTextWithColors(chatContent, value, 2131362757, 2131362731)
    }

    /**
     * Only the name's text color is set here, while setChatContent passes the content's colors
     * itself.
     */
    fun setUIResource() {
        ViewFinder.setTextColorRes(chatName, 2131362727)
    }

}
