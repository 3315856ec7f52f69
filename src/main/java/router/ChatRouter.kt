/*
 * Declares the call that opens a chat scheme, and a provider that fetches its implementation from
 * the host's service manager by a fixed reference. The provider's companion init registers a
 * router factory under that reference and a scheme dispatcher. Both run once, when the provider
 * class is first initialised, for example on the first use of instance or SERVICE_REFERENCE.
 */
package router

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference
import app.scheme3.ChatLandingDispatcher
import com.baidu.searchbox.unitedscheme.SchemeRouter
import voice.scheme.DuplexVoiceRouter

/**
 * Opens the app's chat pages from a character's scheme.
 */
interface ChatRouter {
    /**
     * source and pageType have no default values, so every caller must pass them; the other
     * parameters can be left out from Kotlin.
     */
    fun openScheme(
        scheme: String,
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        ignoreDialog: Boolean = false,
        source: String,
        dupType: String? = null,
        pageType: Int,
        isDuplex: Boolean = false,
    )

    /**
     * Hands out the chat router registered with the host's service manager; null while none is.
     */
    class ChatRouterProvider {
        // Reading SERVICE_REFERENCE means the provider class, and so the companion's registration,
        // is initialised before the lookup runs.
        fun router(): ChatRouter? = ServiceManager.getService(SERVICE_REFERENCE)

        companion object {
            @JvmField
            val SERVICE_REFERENCE = ServiceReference("xiaoyan", "chat_router")

            // @JvmStatic lets Java callers write ChatRouterProvider.getInstance().
            @JvmStatic
            val instance = ChatRouterProvider()

            // The app's chat router (voice.scheme.DuplexVoiceRouter) is the service handed out here,
            // and the chat link it routes is served by the chat-landing dispatcher.
            init {
                ServiceManager.registerService(SERVICE_REFERENCE) { DuplexVoiceRouter() }
                SchemeRouter.registerDispatcher(ChatLandingDispatcher())
            }
        }
    }
}
