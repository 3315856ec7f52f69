/*
 * Stand-in for the client-update SDK's manager (com.baidu.clientupdate, not served), which the app's
 * update manager sets up and drives. A check (registerCallback) asks the app's update server -- the
 * stand-in app server at the host that ServerHostConfig names, "/api/xiaoyan/update/check" -- with the
 * app's identity and installed version, and tells the listener the answer. A download fetches the new
 * version's package into the folder asked for and tells the app its progress and states with the
 * SDK's broadcasts (extra "download": the task). Nothing is installed here. The network is used only
 * while NetworkChecker allows it.
 */
package updater

import android.content.Context
import android.content.Intent
import app.config.ServerHostConfig
import com.baidu.clientupdate.download.DownloadState
import download.DownloadTask
import model.ChunkCache
import model.ModelCacheManager
import network.NetworkChecker
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

class DownloadManager private constructor(private val context: Context) {
    /** What the app tells the update server of itself (appId, sourceKey, channel, appName, ...). */
    private val params = ConcurrentHashMap<String, String>()
    private val tasks = ConcurrentHashMap<Long, DownloadTask>()
    private val nextId = AtomicLong(1)
    private val worker = Executors.newCachedThreadPool { Thread(it, "client-update").apply { isDaemon = true } }
    private var showNotification = false
    private var fileProvider: String? = null

    fun setForceCheck(force: Boolean) = putParam("forceCheck", force.toString())
    fun setShowNotification(show: Boolean) { showNotification = show }
    fun setFileProvider(authority: String) { fileProvider = authority }
    fun setAppName(name: String) = putParam("appName", name)
    fun setChannel(channel: String) = putParam("channel", channel)
    fun setAppId(appId: String) = putParam("appId", appId)
    fun setSourceKey(sourceKey: String) = putParam("sourceKey", sourceKey)
    fun putParam(key: String, value: String) { params[key] = value }

    /** Checks for a new version now; [listener] gets the answer on a worker thread. */
    fun registerCallback(listener: CheckListener) {
        worker.execute {
            if (!NetworkChecker.getInstance(context).enabled) {
                listener.onCheckError(JSONObject().put("errmsg", "network not allowed"))
                return@execute
            }
            val answer = try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                post("/api/xiaoyan/update/check", JSONObject(params as Map<*, *>)
                    .put("versionCode", info.longVersionCode).put("versionName", info.versionName))
            } catch (e: Exception) {
                listener.onCheckError(JSONObject().put("errmsg", e.toString()))
                return@execute
            }
            val data = answer.optJSONObject("data")
            when {
                answer.optInt("errno", -1) != 0 || data == null -> listener.onCheckError(answer)
                data.optString("checkFlag") == "1" -> listener.onCheckUpdate(ModelCacheManager(data), ChunkCache(data))
                else -> listener.onCheckNoUpdate(data)
            }
        }
    }

    /** Downloads the package of [info] into [dir]; its states and progress are broadcast. */
    fun startDownload(info: ModelCacheManager?, dir: String, silent: Boolean) {
        val url = info?.downloadUrl.orEmpty()
        val name = url.substringAfterLast('/').ifEmpty { "update.apk" }
        val task = DownloadTask(url, File(dir, name).path).apply {
            id = nextId.getAndIncrement()
            this.name = name
            sourceKey = context.packageName + "/" + params["sourceKey"].orEmpty()
        }
        tasks[task.id] = task
        worker.execute { download(task) }
    }

    /** Stops every download; each is told as cancelled. */
    fun cancelAll() {
        tasks.values.forEach { it.state = DownloadState.CANCEL }
    }

    /** Forgets the download [id] and deletes its file. */
    fun removeTask(id: Long) {
        tasks.remove(id)?.let { File(it.path).delete() }
    }

    private fun download(task: DownloadTask) {
        try {
            check(NetworkChecker.getInstance(context).enabled && task.url.isNotEmpty())
            task.state = DownloadState.DOWNLOADING
            broadcast(STATUS_CHANGE, task)
            val connection = URL(task.url).openConnection() as HttpURLConnection
            check(connection.responseCode == 200)
            task.total = connection.contentLengthLong
            File(task.path).parentFile?.mkdirs()
            connection.inputStream.use { input ->
                File(task.path).outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var told = -1
                    while (task.state != DownloadState.CANCEL) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        task.current += read
                        if (task.progress() != told) {
                            told = task.progress()
                            broadcast(PROGRESS_CHANGE, task)
                        }
                    }
                }
            }
            if (task.state == DownloadState.CANCEL) {
                File(task.path).delete()
            } else {
                task.state = DownloadState.FINISH
            }
        } catch (e: Exception) {
            if (task.state != DownloadState.CANCEL) task.state = DownloadState.FAILED
        }
        broadcast(STATUS_CHANGE, task)
    }

    private fun broadcast(action: String, task: DownloadTask) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra("download", task))
    }

    private fun post(path: String, body: JSONObject): JSONObject {
        val connection = URL(ServerHostConfig.getServerHost() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
    }

    companion object {
        private const val STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE"
        private const val PROGRESS_CHANGE = "com.baidu.clientupdate.download.PROGRESS_CHANGE"

        @Volatile
        private var instance: DownloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): DownloadManager =
            instance ?: synchronized(this) {
                instance ?: DownloadManager(context.applicationContext).also { instance = it }
            }
    }
}
