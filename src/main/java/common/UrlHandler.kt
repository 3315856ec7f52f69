/*
 * One method decides, per URL and context, whether the handler consumes a navigation.
 */
package common

import android.content.Context

/** Offered the URLs a web page navigates to; true when it took the URL. */
interface UrlHandler {
    fun handleUrl(url: String, context: Context): Boolean
}
