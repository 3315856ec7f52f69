package app.net.api

import model.DataCreatorBase

/**
 * The outcome of a load: [code] 0 success with [state], 1 server error or bad answer,
 * 2 no connection, 3 the wait for the answer failed.
 */
class LoadResult(val code: Int, val state: DataCreatorBase? = null)
