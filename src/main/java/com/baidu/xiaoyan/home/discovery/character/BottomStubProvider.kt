/*
 * Looks up the bottom stub in the group's root view on every call, so nothing is cached and the
 * layout must contain that id.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub

/** 作用: 提供 R.id.layoutBottomStub 对应的 ComponentViewStub. */
class BottomStubProvider(
    val group: BaseCharacterComponentGroup,
) : Function0<ComponentViewStub> {
    override fun invoke(): ComponentViewStub = group.rootView.findViewById(R.id.layoutBottomStub)
}
