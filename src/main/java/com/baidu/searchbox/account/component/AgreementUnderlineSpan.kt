/*
 * Draws agreement link text in the owner view's light purple color and turns off the underline
 * that UnderlineSpan would otherwise draw.
 */
package com.baidu.searchbox.account.component

import android.text.TextPaint
import android.text.style.UnderlineSpan

// Span 实现：去掉下划线，并设置文字颜色
class AgreementUnderlineSpan(private val owner: WanTalkHalfScreenView) : UnderlineSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // 设置文字颜色
        ds.color = owner.context.resources.getColor(R.color.wan_talk_purple_light)
        // 去除下划线效果
        ds.isUnderlineText = false
    }
}
