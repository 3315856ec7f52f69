/*
 * Classifies an upload result by identity and type. The in-progress marker is itself a
 * LoginFailure, so the failure checks exclude it before treating a failure as real.
 */
package upload

import app.api.ApiEmptyResult
import result.LoginResult
import state.UploadStates

/**
 * Reads the upload result of the picture picked for the next message: UploadStates.initial() (or
 * null) while nothing is uploaded, [UPLOADING] while it goes up, a success with the picture's address, or a failure with the
 * server's error ([ERR_RISK] when the picture failed the content check).
 */
object UploadResultChecker {
    /** The server's error number for a picture that failed the content check. */
    const val ERR_RISK = 40301

    /** The result while the upload runs. */
    @JvmField
    val UPLOADING: LoginResult<String> = LoginResult.LoginFailure(null)

    /**
     * Compares by identity, not equality: only null or the exact instance that
     * UploadStates.initial() returns counts.
     */
    fun isNotUploaded(result: Any?): Boolean = result == null || result === UploadStates.initial()

    fun isUploading(result: Any?): Boolean = result === UPLOADING

    fun isSuccess(result: Any?): Boolean = result is LoginResult.LoginSuccess<*>

    fun isRiskFailure(result: Any?): Boolean =
        ((result as? LoginResult.LoginFailure<*>)?.value as? ApiEmptyResult)?.errno == ERR_RISK

    /**
     * Any failure other than the UPLOADING instance and the content-check refusal, including a
     * failure whose value is not an ApiEmptyResult.
     */
    fun isUnknownFailure(result: Any?): Boolean =
        result is LoginResult.LoginFailure<*> && result !== UPLOADING && !isRiskFailure(result)
}
