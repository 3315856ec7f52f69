/*
 * Stores per-character, per-cover flags in private SharedPreferences: whether the pop-in animation
 * was shown and whether the album was clicked. Each character gets its own preferences file. Each
 * flag key is the MD5 hex of the cover URL joined to a flag suffix, so one file holds both flags
 * for every cover.
 */
package app.rolecard

import android.content.Context
import java.math.BigInteger
import java.security.MessageDigest

fun animPrefsName(characterId: String?) =
    String.format("intimacy_album_anim_%s", characterId)

/**
 * MD5(coverUrl_key) 作为存储 key
 */
fun buildPrefKey(coverUrl: String?, key: String?): String {
    val md5 = MessageDigest.getInstance("MD5")
    val digest = md5.digest("${coverUrl}_$key".toByteArray(Charsets.UTF_8))
    // Signum 1 keeps the digest positive. Padding restores leading zeros, so keys are always 32
    // hex characters; for example, a digest starting with byte 0x0A would otherwise print only 31.
    return BigInteger(1, digest).toString(16).padStart(32, '0')
}

/** 是否已展示过弹入动画*/
fun isAnimShown(context: Context, characterId: String, coverUrl: String): Boolean =
    context.getSharedPreferences(animPrefsName(characterId), Context.MODE_PRIVATE)
        .getBoolean(buildPrefKey(coverUrl, "show_anim"), false)

/** 标记弹入动画已展示*/
fun markAnimShown(context: Context, characterId: String, coverUrl: String) {
    context.getSharedPreferences(animPrefsName(characterId), Context.MODE_PRIVATE)
        .edit().putBoolean(buildPrefKey(coverUrl, "show_anim"), true).apply()
}

/** 是否已点击过相册 */
fun isAlbumClicked(context: Context, characterId: String, coverUrl: String): Boolean =
    context.getSharedPreferences(animPrefsName(characterId), Context.MODE_PRIVATE)
        .getBoolean(buildPrefKey(coverUrl, "click_album"), false)

/** 标记已点击相册*/
fun markAlbumClicked(context: Context, characterId: String, coverUrl: String) {
    context.getSharedPreferences(animPrefsName(characterId), Context.MODE_PRIVATE)
        .edit().putBoolean(buildPrefKey(coverUrl, "click_album"), true).apply()
}
