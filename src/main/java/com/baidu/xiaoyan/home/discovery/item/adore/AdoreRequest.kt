/*
 * Sends an adore request for the component's AdoreState id with the flag true, and maps the result
 * to null on success or to an ApiEmptyResult carrying the error.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import adore.CharacterAdoreApi
import adoremodel.AdoreState
import app.api.ApiEmptyResult
import result.LoginResult

class AdoreRequest(private val component: AdoreComponent) : suspend () -> ApiEmptyResult? {

    override suspend fun invoke(): ApiEmptyResult? {
        val result = CharacterAdoreApi().adoreCharacter(
            (component.value as AdoreState).id,
            true
        )
        // A success carries no error; a failure hands on the server's error.
        return if (result is LoginResult.LoginFailure) {
            // A failure whose value is not an ApiEmptyResult falls back to errno -1, so callers
            // still get a non-null error.
            result.value as? ApiEmptyResult ?: ApiEmptyResult(-1, null)
        } else {
            null
        }
    }
}
