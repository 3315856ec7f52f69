package com.baidu.xiaoyan.home.discovery.item.adore

import adore.CharacterAdoreApi
import adoremodel.AdoreState
import apiresult.ApiEmptyResult

/**
 * Reads the item id when invoked on the IO thread, and always passes true.
 */
class AdoreRequest(private val component: AdoreComponent) : suspend () -> ApiEmptyResult? {

    override suspend fun invoke(): ApiEmptyResult? {
        return CharacterAdoreApi().adoreCharacter(
            component.extraState<AdoreState>().id,
            true
        )
    }
}
