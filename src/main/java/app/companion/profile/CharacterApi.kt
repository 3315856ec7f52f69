/*
 * Requests a character's detail by id and routes the reply: a response body goes to
 * DetailSuccessHandler, which builds a CompanionProfile, and a request failure goes to
 * DetailRequestErrorHandler; both report errors through the same nullable onError.
 */
package app.companion.profile

import app.api.ApiEmptyResult
import app.config3.HttpClient
import app.config3.UrlBuilder

object CharacterApi {

    @JvmStatic
    fun fetchCharacterDetail(
        characterId: String,
        onSuccess: (CompanionProfile) -> Unit,
        onError: ((ApiEmptyResult, String?) -> Unit)?
    ) {
        HttpClient.request(
            url = UrlBuilder.build("/api/xiaoyan/character/detail"),
            params = mapOf("characterId" to characterId),
            success = DetailSuccessHandler(
                errorCallback = onError,
                successCallback = onSuccess
            ),
            failure = DetailRequestErrorHandler(onError)
        )
    }
}
