/*
 * Wraps one call to CharacterAdoreApi.adoreCharacter, passing the stored delay and false.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import adore.CharacterAdoreApi

internal class AdoreDelayTask(private val delayMillis: Long) {

    suspend fun run() = CharacterAdoreApi().adoreCharacter(delayMillis, false)
}
