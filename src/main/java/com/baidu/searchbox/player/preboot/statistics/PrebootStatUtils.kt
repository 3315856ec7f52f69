/*
 * Builds JSON payloads for preboot statistics. One path nests a core-stat object under the
 * "preboot" key of a caller's JSON. The other builds a standalone record whose "ext" object
 * carries the preboot status, the type ordinal, optional error fields and netRank. Every
 * JSONException is caught and logged, so callers always get an object back, though possibly only
 * partly filled.
 */
package com.baidu.searchbox.player.preboot.statistics

import com.baidu.searchbox.player.preboot.env.HitType
import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootStatus
import com.baidu.searchbox.player.preboot.env.PrebootType
import com.baidu.searchbox.player.utils.BdVideoLog
import com.baidu.searchbox.player.utils.netRank
import org.json.JSONException
import org.json.JSONObject

object PrebootStatUtils {

    @JvmStatic
    fun appendCoreStatContent(obj: JSONObject?, info: PrebootInfo, hitType: HitType, duration: Long) {
        // With no target there is nothing to append to, so the content is not even built.
        obj ?: return
        val content = buildCoreStatContent(info, hitType, duration)
        try {
            obj.put("preboot", content)
        } catch (e: JSONException) {
            BdVideoLog.w("append preboot core upload content catch exception:", e)
        }
    }

    @JvmStatic
    fun buildCoreStatContent(info: PrebootInfo, hitType: HitType, duration: Long) : JSONObject {
        val obj = JSONObject()
        try {
            obj.put("from", info.from)
            obj.put("page", info.page)
            // Type and status are written as enum ordinals, so reordering PrebootType or HitType
            // changes the numbers that get reported.
            obj.put("type", info.type.ordinal)     //预加载类型
            obj.put("status", hitType.ordinal)     //命中状态
            obj.put("duration", duration)
        } catch (e: JSONException) {
            BdVideoLog.w("build preboot core upload content catch exception:", e)
        }
        return obj
    }

    @JvmStatic
    fun buildPrebootContent(vid: String?,
                            type: PrebootType,
                            from: String?,
                            page: String?,
                            errorCode: Int? = null,
                            errorInfo: String? = null,
                            status: PrebootStatus = PrebootStatus.SUCCESS) : JSONObject {
        val obj = JSONObject()
        try {
            obj.put("from", from ?: "")
            obj.put("page", page ?: "")
            obj.put("type", "preboot")
            // vid is parsed as JSON object text, not stored as a plain id. A non-JSON value throws
            // JSONException, which skips the remaining steps and leaves obj with only from, page
            // and type.
            val extObj = if (vid.isNullOrEmpty()) JSONObject() else JSONObject(vid)
            val extContent = JSONObject()
            extContent.put("status", status.value)
            extContent.put("type", type.ordinal)
            // Error fields are added only when given, so success records leave them out.
            if (errorCode != null) {
                extContent.put("errorCode", errorCode)
            }
            if (errorInfo != null) {
                extContent.put("errorInfo", errorInfo)
            }
            extObj.put("preboot", extContent)
            extObj.put("netRank", netRank)
            obj.put("ext", extObj)
        } catch (e: JSONException) {
            BdVideoLog.w("build preboot upload content catch exception:", e)
        }

        return obj
    }

    @JvmStatic
    fun buildPrebootContent(vid: String?,
                            type: PrebootType,
                            from: String?,
                            page: String?) : JSONObject {
        return buildPrebootContent(vid, type, from, page, null, null, PrebootStatus.SUCCESS)
    }

    @JvmStatic
    fun buildPrebootContent(vid: String?,
                            type: PrebootType,
                            from: String?,
                            page: String?,
                            errorCode: Int?) : JSONObject {
        return buildPrebootContent(vid, type, from, page, errorCode, null, PrebootStatus.SUCCESS)
    }

    @JvmStatic
    fun buildPrebootContent(vid: String?,
                            type: PrebootType,
                            from: String?,
                            page: String?,
                            errorCode: Int?,
                            errorInfo: String?) : JSONObject {
        return buildPrebootContent(vid, type, from, page, errorCode, errorInfo, PrebootStatus.SUCCESS)
    }

    const val UBC_VIDEO_PREBOOT = "3174"
}
