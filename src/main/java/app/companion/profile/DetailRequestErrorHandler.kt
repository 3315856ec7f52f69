/*
 * Adapts an HTTP failure's code and message to the shared onError shape, wrapping both in
 * ApiEmptyResult and passing null as body.
 */
package app.companion.profile

import app.api.ApiEmptyResult

internal class DetailRequestErrorHandler(
    private val errorCallback: ((ApiEmptyResult, String?) -> Unit)?
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        reportRequestError(code, msg)
    }

    private fun reportRequestError(code: Int, msg: String?) {
        errorCallback?.invoke(ApiEmptyResult(code, msg), null)
    }
}
