/*
 * Looks up the guide stub in the group's root view on every call, and no result is cached.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

/** 作用: 提供 R.id.layoutGuideStub 对应的 ComponentViewStub. */
class GuideStubProvider(
    val group: BaseCharacterComponentGroup,
) : Function0<ComponentViewStub> {
    override fun invoke(): ComponentViewStub = group.rootView.findViewById(R.id.layoutGuideStub)
}
