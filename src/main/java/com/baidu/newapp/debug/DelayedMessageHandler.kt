/*
 * A message whose what is 0 blocks the looper's thread for fifty seconds; other messages do
 * nothing.
 */
package com.baidu.newapp.debug

import android.os.Handler
import android.os.Looper
import android.os.Message

class DelayedMessageHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        try {
            if (msg.what == 0) {
                Thread.sleep(50_000)
            }
        } catch (e: InterruptedException) {
            // An interrupt ends the wait early and only prints the trace.
            e.printStackTrace()
        }
    }
}
