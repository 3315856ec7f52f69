/*
 * Inflates the guide layout with no parent, so the root's XML layout attributes are ignored and
 * the caller must attach the view.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import component.ComponentContext

/** 作用: 以 host.context 膨胀布局 2131886458, 不指定父视图. */
class GuideViewInflater(
    val host: ComponentContext,
) : Function0<View> {
    override fun invoke(): View =
        LayoutInflater.from(host.context).inflate(2131886458, null as ViewGroup?)
}
