/*
 * Stand-in for the host video player SDK's config file reader: the text of a file in the app's
 * assets or in its external cache folder; null when the file cannot be read.
 */
package com.baidu.searchbox.player.utils

import android.content.Context
import java.io.File

object AssetsUtils {
    @JvmStatic
    fun loadConfigFromAssets(context: Context, fileName: String): String? =
        runCatching { context.assets.open(fileName).bufferedReader().use { it.readText() } }.getOrNull()

    @JvmStatic
    fun loadConfigFromExternalCache(context: Context, fileName: String): String? =
        runCatching { File(context.externalCacheDir, fileName).readText() }.getOrNull()
}
