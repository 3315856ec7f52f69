package com.baidu.newapp.update

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process

import androidx.core.app.NotificationCompat

import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.clientupdate.download.DownloadState

import download.DownloadTask

import app.info.AppInfo
import app.info.SharedPrefsHelper

import player.PlayerConfig2
import player.PlayerController
import player.PlayerListener

import network.NetworkChecker

import updater.DownloadManager

import model.ChunkCache
import model.ModelCacheManager

import org.json.JSONObject

/**
 * Process-wide singleton that drives update checks and downloads; all state lives here and is
 * reset by release().
 */
class UpdateManager private constructor(private val context: Context) : PlayerController {

    /** 回调 */
    var callback: PlayerConfig2? = null

    /** 更新信息 */
    var updateInfo: ModelCacheManager? = null

    /** 下载信息 */
    var downloadInfo: ChunkCache? = null

    /** 当前下载任务 */
    private var downloadTask: DownloadTask? = null

    /** 是否正在检查更新 */
    var checking = false

    /** 上次检查时间 */
    private var lastCheckTime = 0L

    /** 检查类型 */
    var checkType = 0

    /** 是否正在下载 */
    private var downloading = false

    /** 下载进度接收器 */
    private var progressReceiver: BroadcastReceiver? = null

    /** 通知栏 builder */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Main-thread handler, so check results reach the callback on the UI thread.
     */
    val handler by lazy { Handler(Looper.getMainLooper()) }

    private val versionName by lazy { AppInfo.getLabel(context) }

    private val smallIcon by lazy { AppInfo.getIcon(context) }

    private val notificationManager by lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    private val intentFilter by lazy {
        IntentFilter().apply {
            addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE")
            addAction("com.baidu.clientupdate.download.STATUS_CHANGE")
            addAction("com.baidu.clientupdate.download.STATUS_MERGE")
            addAction("com.baidu.clientupdate.RSA.STATUS_FAIL")
        }
    }

    /**
     * One listener instance, so registering it on every check hands the same object to
     * DownloadManager.
     */
    private val downloadCallback = CheckCallback(this)

    private val updateDir = "${context.filesDir.absolutePath}/update"

    override fun setConfig(config: PlayerConfig2) {
        callback = config
    }

    override fun release() {
        callback = null
        checking = false
        lastCheckTime = 0
        checkType = 0
        downloading = false
        // 注销广播接收器
        try {
            // unregisterReceiver throws if the receiver is not registered, e.g. release() before
            // any start(); the catch keeps the rest of the reset running.
            progressReceiver?.let { context.unregisterReceiver(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val downloadManager = DownloadManager.getInstance(context)
        // Pending downloads are cancelled before the current task is removed by its id.
        downloadManager.cancelAll()
        downloadTask?.run { downloadManager.removeTask(id) }
        downloadTask = null
        // 取消通知
        cancelNotification()
    }

    override fun getConfig(): PlayerConfig2? {
        return callback
    }

    override fun setLevel(level: Int) {
        if (level == 3 && !NetWorkUtils.isConnected(context)) {
            callback?.onMessage("网络不给力，请稍后重试")
            return
        }
        val time = System.currentTimeMillis()
        // A check flag older than 3 s is treated as stale. Example: check at t=0, a call at t=2000
        // is ignored, a call at t=3500 starts a new check.
        if (time - lastCheckTime > 3000) checking = false
        if (checking) return
        if (downloading) {
            callback?.onMessage("下载中...")
            return
        }
        // checking, lastCheckTime and checkType are set before the callback is registered, so the
        // result is reported with this level.
        checking = true
        lastCheckTime = time
        checkType = level
        NetworkChecker.getInstance(context).setEnabled(true)
        DownloadManager.getInstance(context).registerCallback(downloadCallback)
    }

    override fun start() {
        if (downloading) {
            callback?.onMessage("下载中...")
            return
        }
        // Set before any download work starts, so a second start() only repeats the message.
        downloading = true
        callback?.onMessage("开始下载...")
        // 创建通知栏
        createNotification()
        // 注册下载广播
        initReceiver()
        // The served androidx core (1.6) has no registerReceiver; the platform's, not exported from 13 on.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(progressReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(progressReceiver, intentFilter)
        DownloadManager.getInstance(context).startDownload(updateInfo, updateDir, false)
    }

    override fun setSource(appId: String?, sourceKey: String?) {
        DownloadManager.getInstance(context).apply {
            setForceCheck(false)
            setShowNotification(true)
            setFileProvider("com.wantalk.xiaoyan.update.fileprovider")
            setAppName("wenxiaoyan")
            setChannel("0")
            // appId falls back to a fixed id, and sourceKey falls back to the resolved appId.
            val id = appId ?: "1019105u"
            setAppId(id)
            setSourceKey(sourceKey ?: id)
            // 默认abi参数
            putParam("pre_abi", if (Process.is64Bit()) "arch64" else "arch32")
        }
    }

    override fun init(context: Context, availableInfo: PlayerListener) {
        UpdateAlertActivity.start(context, availableInfo)
    }

    fun shouldAlert(info: ModelCacheManager): Boolean {
        // 自动检查时按版本限制提醒次数
        if (checkType == 1 && info.alertFlag != "1") {
            val version = info.versionCode
            // With no version to count against, the auto check stays silent.
            if (version.isNullOrEmpty()) return false
            val limitCount = try {
                // Missing or unparseable extraJson gives a limit of one alert per version.
                JSONObject(info.extraJson).optInt("auto_check_alert_limit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
            val check = SharedPrefsHelper.getString(context, "update_check_auto_version_count")
            try {
                var count = 1
                if (!check.isNullOrEmpty()) {
                    val jsonObject = JSONObject(check)
                    // A different stored version restarts the count at 1. Example with limit 2:
                    // calls store 1, then 2, then the third returns false.
                    if (version == jsonObject.optString("versionCode")) {
                        count = jsonObject.optInt("count")
                        if (count >= limitCount) {
                            return false
                        }
                        count++
                    }
                }
                val jsonObject = JSONObject()
                jsonObject.put("versionCode", version)
                jsonObject.put("count", count)
                SharedPrefsHelper.putString(context, "update_check_auto_version_count", jsonObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                // A storage or JSON failure suppresses the alert.
                return false
            }
        }
        return true
    }

    private fun cancelNotification() {
        notificationManager.cancel(2131560146)
    }

    private fun createNotification() {
        // Drops any earlier download notification before a new builder is made.
        cancelNotification()
        notificationBuilder = NotificationCompat.Builder(context)
            .apply {
                @Suppress("DEPRECATION")
                setOngoing(true)
            }.apply {
                setTicker("开始下载新版$versionName")
                setContentTitle(versionName)
                setContentText("正在下载")
                setLargeIcon(BitmapFactory.decodeResource(context.resources, smallIcon))
                setSmallIcon(smallIcon)
                setUsesChronometer(true)
                setWhen(System.currentTimeMillis())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels exist only from API 26; below that the builder has no channel id.
                    setChannelId(createNotificationChannel2().id)
                }
            }
    }

    private fun initReceiver() {
        // Builds the receiver once; later calls reuse the same instance.
        progressReceiver?.run { return }
        progressReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.baidu.clientupdate.download.PROGRESS_CHANGE" -> {
                        (intent.getSerializableExtra("download") as? DownloadTask)?.run {
                            onDownloadProgress(this)
                        }
                    }

                    "com.baidu.clientupdate.download.STATUS_CHANGE" -> {
                        (intent.getSerializableExtra("download") as? DownloadTask)?.run {
                            onDownloadStatus(this)
                        }
                    }

                    "com.baidu.clientupdate.RSA.STATUS_FAIL" -> {
                        onRsaFail()
                    }
                }
            }
        }
    }

    /**
     * 下载完成处理
     */
    private fun finishDownload(success: Boolean, message: String? = null) {
        downloading = false
        downloadTask = null
        // 取消通知
        cancelNotification()
        // Status codes sent to the callback: 1 downloading, 2 paused, 3 finished, 4 failed, 5
        // ended through this path with success.
        val status = if (success) 5 else 4
        callback?.onStatus(status)
        // 完成提醒
        if (!message.isNullOrEmpty()) callback?.onMessage(message)
    }

    private fun onDownloadProgress(task: DownloadTask) {
        // Progress values outside 0..100 are ignored entirely.
        if (task.progress() in 0..100) {
            notificationBuilder?.apply {
                setProgress(100, task.progress(), false)
                notificationManager.notify(2131560146, build())
                if (task.progress() == 100) {
                    // At 100 the builder is dropped, so later progress broadcasts no longer repost
                    // the notification; the callback still receives them.
                    notificationBuilder = null
                }
            }
            callback?.onProgress(task.progress())
        }
    }

    private fun onDownloadStatus(task: DownloadTask) {
        val sourceKey = task.sourceKey
        if (sourceKey.isNullOrEmpty()) return
        // Only tasks whose sourceKey contains this app's package name are handled.
        if (!sourceKey.contains(context.packageName)) return

        when (task.state) {
            DownloadState.DOWNLOADING -> {
                downloading = true
                downloadTask = task
                callback?.onStatus(1)
            }

            DownloadState.PAUSE -> {
                downloading = false
                downloadTask = task
                callback?.onStatus(2)
            }

            // Finished keeps downloadTask; only the notification is removed.
            DownloadState.FINISH -> {
                downloading = false
                downloadTask = task
                // 取消通知
                cancelNotification()
                callback?.onStatus(3)
            }

            DownloadState.FAILED -> {
                finishDownload(false)
            }

            DownloadState.CANCEL -> {
                // The message is sent only when the task has a non-empty name.
                finishDownload(true, task.name?.takeIf { it.isNotEmpty() }?.run { "${this}: 已删除" })
            }

            else -> {}
        }
    }

    private fun onRsaFail() {
        finishDownload(false, "安装包存在被劫持风险，已删除")
    }

    private fun createNotificationChannel2(): NotificationChannel {
        return NotificationChannel(
            context.packageName + "_update",
            AppInfo.getLabel(context),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            // Re-creating a channel with the same id does not add a second channel.
            notificationManager.createNotificationChannel(this)
        }
    }

    companion object {

        @Volatile
        private var instance: UpdateManager? = null

        /**
         * Double-checked locking on a volatile field; the application context is stored so the
         * singleton holds no Activity.
         */
        fun getInstance(context: Context): UpdateManager {
            return instance ?: synchronized(this) {
                instance ?: run {
                    val applicationContext = context.applicationContext
                    UpdateManager(applicationContext).also {
                        instance = it
                    }
                }
            }
        }
    }
}
