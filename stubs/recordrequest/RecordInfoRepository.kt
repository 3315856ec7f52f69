/*
 * Stand-in for the host voice-record SDK's record-info request (recordrequest): asks the app's server
 * (/api/record/info, with the session's record key and label version) for the sentences to read; null
 * when it can't be had or the server refuses.
 */
package recordrequest

import android.net.Uri
import app.config.ServerHostConfig
import com.baidu.searchbox.record.api.LyrebirdConfig
import org.json.JSONObject
import recordmodel.RecordInfo
import java.net.HttpURLConnection
import java.net.URL

object RecordInfoRepository {
    /** Blocks for the answer; call it off the main thread. */
    @JvmStatic
    fun fetchRecordInfo(config: LyrebirdConfig?): RecordInfo? = runCatching {
        val url = Uri.parse(ServerHostConfig.getServerHost() + "/api/record/info").buildUpon()
            .appendQueryParameter("recordKey", config?.recordKey.orEmpty())
            .appendQueryParameter("labelVersion", config?.labelVersion.orEmpty())
            .build().toString()
        val connection = URL(url).openConnection() as HttpURLConnection
        val body = try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            if (connection.responseCode != 200) return@runCatching null
            connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
        val json = JSONObject(body)
        if (json.optInt("errno", -1) != 0) return@runCatching null
        val data = json.getJSONObject("data")
        val texts = data.getJSONArray("texts")
        RecordInfo(data.optString("labelVersion"), List(texts.length()) { texts.getString(it) })
    }.getOrNull()
}
