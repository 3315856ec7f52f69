/*
 * Reads the channel from the app's own manifest meta-data; a failed lookup, a missing key or an
 * empty value all give "official".
 */
package channel

import android.content.Context
import android.content.pm.PackageManager

/** The app's distribution channel: the manifest's "CHANNEL" meta-data, else "official". */
object ChannelUtils {
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = runCatching {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        }.getOrNull()
        return info?.metaData?.get("CHANNEL")?.toString()?.takeIf { it.isNotEmpty() } ?: "official"
    }
}
