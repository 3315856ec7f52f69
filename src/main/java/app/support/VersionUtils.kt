package app.support

import android.text.TextUtils

/**
 * 将字符串转为 Int，为空或格式错误时返回默认值
 */
fun String.parseIntOrDefault(default: Int): Int =
    if (TextUtils.isEmpty(this)) default else try {
        toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        default
    }

fun String?.parseLongOrDefault(default: Long): Long =
    this?.toLongOrNull() ?: default

/**
 * 逐段比较两个版本号
 *
 * @param version1 第一个版本号
 * @param version2 第二个版本号
 * @return 首个不同的段中 version1 更大时返回 true，更小时返回 false；公共段都相同时，除非 version2 恰好比 version1 少一段，否则返回 true
 */
fun compareVersions(version1: String, version2: String): Boolean {
    val version1Parts = version1.split(".")
    val version2Parts = version2.split(".")
    var i = 0
    while (i < version1Parts.size && i < version2Parts.size) {
        val preV = version1Parts[i]
        val currV = version2Parts[i]
        // Non-numeric or empty parts count as 0, so "1.x" ties with "1.0".
        val diff = preV.parseIntOrDefault(0) - currV.parseIntOrDefault(0)
        if (diff != 0) {
            return diff > 0
        }
        i++
    }
    // Tied common parts give false only if version1 has exactly one more part, e.g. "1.2.3" vs
    // "1.2"; "1.2" vs "1.2" gives true.
    return i != version1Parts.size - 1
}
