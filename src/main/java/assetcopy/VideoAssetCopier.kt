/*
 * Streams one asset into a file, creating parent directories first. Any exception along the way
 * becomes false.
 */
package assetcopy

import android.content.Context
import java.io.File

/**
 * Copies a video from the app's assets to a local file, so a player can open it by path.
 */
object VideoAssetCopier {
    /** Copies asset [assetName] to [targetPath]; false when the asset cannot be read or written. */
    @JvmStatic
    fun copyAsset(context: Context, assetName: String, targetPath: String): Boolean = runCatching {
        val target = File(targetPath)
        target.parentFile?.mkdirs()
        // outputStream truncates any existing file at the path.
        context.assets.open(assetName).use { input -> target.outputStream().use { input.copyTo(it) } }
        true
    }.getOrDefault(false)
}
