/*
 * Builds the chat host implementation on the first getImpl call and returns that same instance on
 * every later call.
 */
package ioc

import app.share.voicechat.ChatLandingIoc
import com.baidu.xiaoyan.chat.landing.api.IChatIoc

/** Hands out the app's implementation of the chat feature's host contract: one for the whole app. */
object Factory {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * ChatLandingIoc.
     */
    private val instance: IChatIoc by lazy { ChatLandingIoc() }

    @JvmStatic
    fun getImpl(): IChatIoc = instance
}
