/*
 * Looks up a ConstraintLayout by a fixed resource id in the owner's root view each time it is
 * invoked.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import androidx.constraintlayout.widget.ConstraintLayout

internal class LayoutFinder(private val owner: CharacterComponentGroup) :
    () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout {
        return owner.getRootView().findViewById(2131560335)
    }
}
