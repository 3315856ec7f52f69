/*
 * Acts on a character list state only when the scroll-hint gate is enabled and the status is 1,
 * and returns null otherwise. It then animates the overlay's alpha according to mode and returns
 * the bottom guide's state mapped through OverlayVisibilityMapper.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.character3.CharacterItemState
import componentstate.ComponentStateAccess
import itemholder.ItemHolder
import itemholder.flowES
import scrollhint.ScrollHintConfig

/** 列表状态监听：开关开启且状态为 1 时，mode 0 → overlay 渐变到半透明，mode 1 → overlay 淡出隐藏；
 * 并把是否为 mode 1 同步到底部引导组件的列表状态。 */
class OverlayModeReducer(
    private val mode: Int,
    private val group: CharacterComponentGroup,
) : (CharacterItemState) -> ItemHolder? {
    override fun invoke(listState: CharacterItemState): ItemHolder? {
        if (!ScrollHintConfig.gate.isEnabled) return null
        if (listState.status != 1) return null
        // Mode 0 fades the overlay to 0.5 and mode 1 fades it to 0, while any other mode skips the
        // animation.
        if (mode == 0) {
            group.animateAlpha(
                group.overlayViewCl, 200, 0.5f,
            )
        }
        if (mode == 1) {
            group.animateAlpha(
                group.overlayViewCl, 200, 0f,
            )
        }
        // Any mode other than 1, including 0, gives false as the visibility.
        val m = mode == 1
        return ComponentStateAccess.stateOf(group.bottomGuideComponent).value
            .flowES(OverlayVisibilityMapper(m, listState))
    }
}
