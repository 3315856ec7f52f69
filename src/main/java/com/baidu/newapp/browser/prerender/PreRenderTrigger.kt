/*
 * Routes pre-render requests of the TPL type to one shared, lazily created PreRenderEngine, which
 * creates, scripts, releases and recycles web views. Other types, or a null context, give null or
 * do nothing. Every method first offers its call to the interceptor held in `$ic`. A non-null
 * result from that interceptor replaces the method's own body. The companion's static init fills
 * in the shared instance and the lazy engine only when that initialization is not taken over.
 */
package com.baidu.newapp.browser.prerender

import android.content.Context
import android.webkit.ValueCallback
import com.baidu.browser.sailor.BdSailorWebView
import com.baidu.newapp.browser.prerender.base.PreRenderWebView
import com.baidu.newapp.browser.prerender.webview.TplPreRenderWebView
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage
import com.baidu.titan.sdk.runtime.FieldHolder
import com.baidu.titan.sdk.runtime.Interceptable
import com.baidu.titan.sdk.runtime.TitanRuntime
import jd.PreRenderRequest
import md.PreRenderEngine

class PreRenderTrigger {

    companion object {
        @JvmField
        var `$ic`: Interceptable? = null

        /**
         * Shared singleton. Release callbacks are registered through this instance's engine, not
         * through the receiver of release.
         */
        lateinit var instance: PreRenderTrigger
        /**
         * The engine is built on the first getEngine call rather than at class load, and Kotlin's
         * default lazy makes that first creation synchronized.
         */
        lateinit var lazyEngine: Lazy<PreRenderEngine>

        init {
            // Titan hotfix hook: a patch may take over the static initialization
            val interceptable = ClassClinitInterceptorStorage.`$ic`
            var intercepted = false
            if (interceptable != null) {
                val result = interceptable.invokeClinit(
                    -1177657185,
                    "Lcom/baidu/newapp/browser/prerender/PreRenderTrigger;"
                )
                if (result != null) {
                    val interceptor = result.interceptor
                    if (interceptor != null) {
                        `$ic` = interceptor
                    }
                    // Bit 1 set means the interceptor completed the static initialization itself,
                    // so instance and lazyEngine are not assigned below.
                    if ((result.flags and 1) != 0) {
                        interceptable.invokePostClinit(
                            -1177657185,
                            "Lcom/baidu/newapp/browser/prerender/PreRenderTrigger;"
                        )
                        intercepted = true
                    }
                }
            }
            if (!intercepted) {
                instance = PreRenderTrigger()
                lazyEngine = lazy { PreRenderEngine() }
            }
        }
    }

    @Transient
    @JvmField
    var `$fh`: FieldHolder? = null

    init {
        // Titan hotfix hook: a patch may replace the constructor body
        val interceptable = `$ic`
        if (interceptable != null) {
            val context = TitanRuntime.newInitContext()
            interceptable.invokeUnInit(65537, context)
            // Bit 1 asks for the replacement constructor body to run with this object bound as its
            // receiver.
            if ((context.flag and 1) != 0) {
                context.thisArg = this
                interceptable.invokeInitBody(65537, context)
            }
        }
    }

    fun obtainWebView(context: Context?, type: Type?, request: PreRenderRequest?): PreRenderWebView? {
        val interceptable = `$ic`
        if (interceptable != null) {
            // A non-null result is cast and returned as is. A null result falls through to the
            // default logic below.
            val result = interceptable.invokeLLL(1048576, this, context, type, request)
            if (result != null) {
                return result.objValue as PreRenderWebView?
            }
        }
        return when {
            context == null -> null
            // A view is created only for TPL with a non-null context. The request is passed on
            // even if it is null.
            Type.TPL == type -> getEngine().createWebView(context, request)
            else -> null
        }
    }

    fun getEngine(): PreRenderEngine {
        val interceptable = `$ic`
        if (interceptable != null) {
            val result = interceptable.invokeV(1048577, this)
            if (result != null) {
                return result.objValue as PreRenderEngine
            }
        }
        return lazyEngine.value
    }

    fun evaluateSuccessScript(type: Type?, webView: BdSailorWebView?, callback: ValueCallback<String?>?) {
        val interceptable = `$ic`
        // This method returns nothing, so any non-null interceptor result counts as handled and
        // ends the call.
        if (interceptable != null && interceptable.invokeLLL(1048578, this, type, webView, callback) != null) {
            return
        }
        // Any other view type, including null, returns here and the callback is never invoked.
        if (webView !is PreRenderWebView) {
            return
        }
        when (type) {
            // The script evaluates to the string 'success', which the engine hands to the
            // callback.
            Type.TPL -> getEngine()
                    .evaluateJavascript(webView, "javascript:(function(){return 'success';})()", callback)
            else -> {}
        }
    }

    fun release(type: Type?, request: PreRenderRequest?, releaseCallback: (() -> Unit)? = null) {
        val interceptable = `$ic`
        if (interceptable != null && interceptable.invokeLLL(1048579, this, type, request, releaseCallback) != null) {
            return
        }
        when (type) {
            Type.TPL -> {
                // The engine releases the request first. Only then is the optional callback
                // registered, and only for TPL.
                getEngine().release(request)
                releaseCallback?.let {
                    instance.getEngine().addReleaseCallback(it)
                }
            }
            else -> {}
        }
    }

    fun recycleTplView(webView: PreRenderWebView?) {
        val interceptable = `$ic`
        if (interceptable != null && interceptable.invokeL(1048580, this, webView) != null) {
            return
        }
        // Only TplPreRenderWebView instances go back to the engine. Any other view, or null, is
        // ignored.
        if (webView is TplPreRenderWebView) {
            getEngine().recycle(webView)
        }
    }
}
