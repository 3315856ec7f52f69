package app.params

import ty.DefaultRequestParams

/**
 * Holds the shared [RequestParams] instance.
 */
internal object RequestParamsHolder {

    @JvmField
    var sRequestParams: RequestParams? = DefaultRequestParams.defaultParams()

    /**
     * Returns the held [RequestParams], creating them with [RequestParamsBuilder] when missing.
     */
    val requestParams: RequestParams
        get() {
            // Starts with the defaults, so rebuilding happens only after sRequestParams is set to
            // null.
            if (sRequestParams == null) {
                sRequestParams = RequestParamsBuilder.create()
            }
            return sRequestParams!!
        }

}
