/*
 * Looks up the middle image stub in the group's root view on every call, without caching the
 * result between calls.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

/** 作用: 提供 R.id.layoutMiddleImgStub 对应的 ComponentViewStub. */
class FourthStubProvider(
    val group: BaseCharacterComponentGroup,
) : Function0<ComponentViewStub> {
    override fun invoke(): ComponentViewStub = group.rootView.findViewById(R.id.layoutMiddleImgStub)
}
