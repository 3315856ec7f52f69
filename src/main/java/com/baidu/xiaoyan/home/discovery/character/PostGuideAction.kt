/*
 * Records the intimacy-guide tracking first and then opens the character profile, in that order,
 * each time it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.character

/** 依次调用 trackIntimacyGuide 和 openCharacterProfile. */
class PostGuideAction(
    val group: BaseCharacterComponentGroup,
) : Function0<Unit> {
    override fun invoke() {
        group.trackIntimacyGuide()
        group.openCharacterProfile()
    }
}
