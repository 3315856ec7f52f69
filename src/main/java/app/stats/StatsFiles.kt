/*
 * Builds stat keys and locates CSV files under the app's external files directory.
 */
package app.stats

import android.text.TextUtils
import appcontext.AppContextHolder
import fps.StatParams
import java.io.File

/**
 * Example: first "a", second null, third "" gives "a_nulls_nulls".
 */
fun buildKey(statParams: StatParams) = orNullMarker(statParams.first) + "_" + orNullMarker(statParams.second) + "_" + orNullMarker(statParams.third)

fun csvFile(fileName: String): File {
    val absDir = File(AppContextHolder.get().getExternalFilesDir(null), "/CSV/")
    if (!absDir.exists()) {
        absDir.mkdir()
    }
    return File(absDir, fileName)
}

/**
 * Null and empty tags both map to the "nulls" marker.
 */
fun orNullMarker(tag: String?) = when (TextUtils.isEmpty(tag)) {
    true -> "nulls"
    else -> tag
}
