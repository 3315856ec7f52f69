/*
 * Finds the fresh button in the group's root view, sets its icon through AgreementIconHelper,
 * binds its click to RefreshContentAction and returns it.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import android.widget.ImageView
import agreement.AgreementIconHelper
import viewclick.clickNoRepeat

class StyledImageViewProvider(private val group: CharacterComponentGroup) : () -> ImageView {
    override fun invoke(): ImageView {
        val ivDatingCharacterFreshBtn = group.rootView
            .findViewById<ImageView>(R.id.iv_dating_character_fresh_btn)
        AgreementIconHelper.setIcon(group.rootView, ivDatingCharacterFreshBtn, R.drawable.setting_icon)
        // A click reports a nickname click and then opens the character profile.
        ivDatingCharacterFreshBtn.clickNoRepeat(action = RefreshContentAction(group))
        return ivDatingCharacterFreshBtn
    }
}
