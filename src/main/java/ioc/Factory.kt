package ioc

import app.share.voicechat.ChatLandingIoc
import com.baidu.xiaoyan.chat.landing.api.IChatIoc

/** Hands out the app's implementation of the chat feature's host contract. */
object Factory {
    @JvmStatic
    fun getImpl(): IChatIoc = ChatLandingIoc()
}
