/*
 * Finds the character layout by id in the owning group's content view, or returns null when it is
 * absent.
 */
package com.baidu.xiaoyan.home.discovery.character

import androidx.constraintlayout.widget.ConstraintLayout

class CharacterLayoutProvider(private val owner: CharacterComponentGroup) :
    () -> ConstraintLayout? {
    override fun invoke(): ConstraintLayout? = owner.getContentView()
        .findViewById(R.id.home_discovery_item_layout_character)
}
