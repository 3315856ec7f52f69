/*
 * Uploads one local image and publishes its status as a state flow. startUpload cancels any
 * earlier job, resets the state and rejects a blank path at once. Otherwise it marks the state as
 * uploading and launches uploadWithTimeout in the given scope; the upload's result, or a timeout
 * failure, becomes the final state. resolveCachedPath and convertHeicPath are separate path
 * helpers that fall back to the input path when compression or conversion does not succeed.
 */
package chat.upload

import app.api.ApiEmptyResult
import app.duplex.log.LogFacade
import app.image.ImageCompressor
import data.Repository
import image.HeifConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import result.LoginResult.LoginFailure
import state.UploadStates
import upload.UploadResultChecker

class ChatLandingImageUploader(private val scope: CoroutineScope) {

    private var uploadJob: Job? = null

    fun resolveCachedPath(path: String?): String? {
        val loader = ImageCompressor
        val cachedPath = loader.getCompressedPath(path)
        // Passes 512000 as the size argument and the cached path as target; the input path comes
        // back when compress gives null or reports failure.
        val entry = loader.compress(path, 512000L, cachedPath)
        return if (entry != null && entry.isCompressSuc) cachedPath else path
    }

    fun convertHeicPath(path: String?): String? {
        val result = HeifConverter.convert(path, path)
        // The converted JPEG path is used only when the source is HEIF and conversion succeeded;
        // otherwise the original path stands.
        return if (result.isHeif && result.success) {
            result.heif2JpegPath
        } else {
            path
        }
    }

    /**
     * The Repository is created on the first getRepository call, not when the uploader is built.
     */
    private val lazyResult = lazy { Repository() }
    private val uploadState = MutableStateFlow<Any>(UploadStates.initial())
    val uploadStateFlow = uploadState.asStateFlow()

    fun getRepository(): Repository = lazyResult.value

    fun reset() {
        uploadJob?.cancel()
        uploadState.value = UploadStates.initial()
    }

    fun startUpload(source: String?, turnId: String?, path: String?) {
        // The previous job is cancelled first, so a superseded upload is not left running
        // alongside this one.
        uploadJob?.cancel()
        uploadState.value = UploadStates.initial()
        if (path.isNullOrBlank()) {
            LogFacade.getLogger().d(TAG, "path is null or blank")
            uploadState.value = LoginFailure<String>(ApiEmptyResult(-1, "path is null or blank"))
            return
        }
        // UPLOADING is set before launch, so collectors see it even before the coroutine starts
        // running.
        uploadState.value = UploadResultChecker.UPLOADING
        uploadJob = scope.launch {
            uploadWithTimeout(source, turnId, path)
        }
    }

    suspend fun uploadWithTimeout(source: String?, turnId: String?, path: String?) {
        // withTimeoutOrNull cancels the upload after TIMEOUT_MS (10 s) and yields null, which is
        // reported as a failure with code -1; otherwise the upload's answer is the state.
        val timeoutResult = withTimeoutOrNull(TIMEOUT_MS) {
            getRepository().upload(path, source) { progress ->
                // progress ignored
            }
        }
        if (timeoutResult == null) {
            LogFacade.getLogger().d(TAG, "upload timeout")
            uploadState.value = LoginFailure<String>(ApiEmptyResult(-1, "upload timeout"))
        } else {
            // Whatever upload returns, success or failure, becomes the state as is; the flow is
            // typed Any, so no conversion happens.
            uploadState.value = timeoutResult
        }
    }

    companion object {
        private const val TAG = "ChatLandingImageUploader"
        private const val TIMEOUT_MS = 10000L
    }

}
