/*
 * Reads the insets query parameter and converts its dp values to pixels.
 */
package app.market.link

import android.net.Uri
import appcontext.AppContextHolder

/**
 * The content insets a hybrid page asks for in its address: "insets=left,top,right,bottom" (dp);
 * none when it names none or names them badly.
 */
object MarketUrlRouter {

    class ContentInsets(val left: Int, val top: Int, val right: Int, val bottom: Int)

    @JvmStatic
    fun resolve(url: String): ContentInsets {
        /**
         * Reading the query of an opaque URI throws; runCatching turns that into null, which gives
         * zero insets.
         */
        val value = runCatching { Uri.parse(url).getQueryParameter("insets") }.getOrNull()
        val parts = value?.split(",")?.map { it.trim().toIntOrNull() }
        if (parts == null || parts.size != 4 || parts.any { it == null || it < 0 }) {
            return ContentInsets(0, 0, 0, 0)
        }
        val density = AppContextHolder.getAppContext().resources.displayMetrics.density
        /**
         * Rounds to the nearest pixel: at density 2.75, 10 dp gives 10*2.75+0.5=28 px.
         */
        val px = parts.map { (it!! * density + 0.5f).toInt() }
        return ContentInsets(px[0], px[1], px[2], px[3])
    }
}
