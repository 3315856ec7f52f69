/*
 * Yields the query part of the server host URL once common parameters are added.
 */
package app.chat.duplex

import kotlin.jvm.internal.Lambda
import commonparams.CommonParamsProvider

class QueryStringProvider : Lambda<String>(0), Function0<String> {

    companion object {
        val instance = QueryStringProvider()
    }

    override fun invoke(): String {
        val url = CommonParamsProvider.getInstance().processUrl(Constants.serverHost)
        // Without a '?', indexOf gives -1, so the whole URL is returned.
        return url.substring(url.indexOf("?") + 1)
    }
}
