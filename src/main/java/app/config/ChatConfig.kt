/*
 * Contract driven by a teen-mode page: the page sets a listener, hands over its launch and new
 * intents, and forwards pause, resume and destroy.
 */
package app.config

import android.content.Intent
import com.baidu.xiaoyan.teenage.core.base.ChatConfigListener

/**
 * The presenter of a teen-mode page: the page forwards its intent and lifecycle to it.
 */
interface ChatConfig {

    var listener: ChatConfigListener?

    fun start(intent: Intent?)

    fun onNewIntent(intent: Intent?)

    fun onPause()

    fun onResume()

    fun destroy()
}
