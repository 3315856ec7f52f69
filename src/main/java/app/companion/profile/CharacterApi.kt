package app.companion.profile

import api.ApiEmptyResult
import config.ApiConfig.ServiceHolder
import app.config3.HttpClient

object CharacterApi {

    /**
     * Response errors and request errors both reach errorCallback. When it is null, failures are
     * dropped while success still parses.
     */
    @JvmStatic
    fun fetchCharacterDetail(
        characterId: String,
        sucCallback: (CompanionProfile) -> Unit,
        errorCallback: ((ApiEmptyResult, String?) -> Unit)?
    ) {
        HttpClient.request(
            url = ServiceHolder.getSettings().buildUrl("/api/xiaoyan/character/detail"),
            params = mapOf("characterId" to characterId),
            successCallback = DetailSuccessHandler(
                errorCallback = errorCallback,
                successCallback = sucCallback
            ),
            errorCallback = DetailRequestErrorHandler(errorCallback)
        )
    }
}
