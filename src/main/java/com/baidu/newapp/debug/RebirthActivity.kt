/*
 * Restarts the app. restartApp opens this activity in a new task, passing the launch intent and
 * the caller's process id. onCreate kills that process, starts the launch intent again, then exits
 * its own process.
 */
package com.baidu.newapp.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process

/**
 * 杀死进城后，立即重启APP
 */
class RebirthActivity : Activity() {
    companion object RestartHelper {
        fun restartApp(context: Context) {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            // If the package has no launch intent, nothing is started.
            launchIntent?.let {
                // CLEAR_TASK with NEW_TASK makes the relaunched entry begin in a fresh task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                val intent = Intent(context, RebirthActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putParcelableArrayListExtra("restart_intent", arrayListOf<Intent>(launchIntent))
                intent.putExtra("process_id", Process.myPid())
                context.startActivity(intent)
            }
        }
    }

    val items = mutableMapOf<Any, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Process.killProcess(intent.getIntExtra("process_id", -1))
        val restartIntentArray = intent.getParcelableArrayListExtra<Intent>("restart_intent")
        restartIntentArray?.let {
            // startActivities takes an array, so the list extra is converted first.
            startActivities(restartIntentArray.toTypedArray())
        }
        finish()
        // Exiting with status 0 ends this process once the relaunch has been requested.
        Runtime.getRuntime().exit(0)
    }
}
