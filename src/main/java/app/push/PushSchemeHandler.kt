/*
 * Turns a push payload into an in-app scheme launch: the payload's JSON "schema" field is read,
 * the start source is marked as push, and the scheme is rebuilt so that its "source" and its
 * frameExt JSON both say push while the previous source is kept as origin_source. The rebuilt
 * scheme is then opened through ActivityCheckerProvider and passed to PushSchemeTracker.
 */
package app.push

import android.content.Context
import android.net.Uri
import com.baidu.searchbox.StartupCountStats
import jg.SchemaRecorder
import org.json.JSONObject
import rn.SchemeBuilder
import app.duplex.log.LogFacade
import yc.ActivityCheckerProvider
import ms0.PushSchemeTracker

object PushSchemeHandler {

    /**
     * 从推送消息中提取 schema，将来源标记为 push 后打开
     */
    @JvmStatic
    fun dispatchPushSchema(context: Context, dataStr: String?) {
        val schema = extractSchema(dataStr ?: "")
        // The record, start-source and log steps run before the empty check below, so they also
        // run for a null or empty payload, and in that case the recorded schema is null.
        SchemaRecorder.record(schema)

        // 推送进入时将启动来源标记为 push
        StartupCountStats.setStartSource("push")
        LogFacade.getLogger().d(
            "UbcCoreEventUtils",
            "push"
        )
        if (dataStr == null || dataStr.isEmpty()) return

        val extractedSchema = extractSchema(dataStr)
        // optString gives an empty string when the "schema" key is missing, so both a missing key
        // and an unparsable payload stop here.
        if (extractedSchema.isNullOrEmpty()) return

        val builder = rn.SchemeBuilder(extractedSchema)
        var frameExt = JSONObject()
        val frameExtStr = builder.get("frameExt")
        try {
            if (frameExtStr != null && frameExtStr.isNotEmpty()) {
                // If frameExt is not valid JSON this throws and the source rewrites below are
                // skipped, so an empty frameExt is written back and source keeps its old value.
                frameExt = JSONObject(frameExtStr)
            }
            val currentSource = builder.get("source")
            builder.put("origin_source", currentSource ?: "")
            builder.put("source", "push")
            frameExt.put("source", "push")
        } catch (t: Throwable) {
            // ignore
        }
        builder.put("frameExt", frameExt.toString())

        val finalScheme = builder.build()
        ActivityCheckerProvider.get().openScheme(context, Uri.parse(finalScheme), true)
        PushSchemeTracker.get().track(finalScheme)
    }

    private fun extractSchema(dataStr: String): String? {
        return try {
            val jsonObject = JSONObject(dataStr)
            jsonObject.optString("schema")
        } catch (e: Throwable) {
            null
        }
    }
}
