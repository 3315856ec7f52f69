/*
 * Builds a signed store link from sorted parameters and their MD5 digest.
 */
package app.market.link

import android.net.Uri
import appcontext.AppContextHolder
import java.security.MessageDigest

/**
 * Builds the Xiaomi app store's deep link to an app's details page, with the app that sends the
 * user there ("ref") and a digest of the link's parameters ("sign").
 */
object MiMarketUrlSigner {

    private const val DETAILS = "mimarket://details"

    /** The store's link to [packageName]'s page, or null without a package name. */
    @JvmStatic
    fun createMiMarketDpUrl(packageName: String?): String? {
        if (packageName.isNullOrBlank()) return null
        // The sorted map fixes the order back, id, ref for both the query and the signed text.
        val params = sortedMapOf(
            "id" to packageName,
            "ref" to AppContextHolder.getAppContext().packageName,
            "back" to "true",
        )
        val builder = Uri.parse(DETAILS).buildUpon()
        params.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        // The signed text is "back=true&id=<package>&ref=<this app>", joined from the raw values
        // before URL encoding.
        builder.appendQueryParameter("sign", digest(params.entries.joinToString("&") { "${it.key}=${it.value}" }))
        return builder.build().toString()
    }

    /**
     * Two lowercase hex digits per byte, so the sign is 32 characters long.
     */
    private fun digest(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
