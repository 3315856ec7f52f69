/*
 * Posts a CharacterSelectedEvent with the character's id and true on the default event bus, then
 * logs that adding the character to frequent use from the discovery page succeeded.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import app.character.data.DiscoveryCharacterProfile
import com.baidu.searchbox.bdeventbus.BdEventBus
import discovery.CharacterSelectedEvent
import logging.Logger3

internal class FrequentAddAction(
    private val character: DiscoveryCharacterProfile
) : () -> Unit {
    override fun invoke() {
        BdEventBus.default.post(
            CharacterSelectedEvent(
                character.characterId,
                true
            )
        )
        Logger3.getInstance().d("CharacterComponentGroup", "发现页跳转对话页，该角色加入常用成功")
    }
}
