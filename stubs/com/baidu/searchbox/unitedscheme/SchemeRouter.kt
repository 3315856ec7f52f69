/*
 * Stand-in for the host scheme framework's router (com.baidu.searchbox.unitedscheme): hands a scheme
 * link to the activity that declares it (ACTION_VIEW), or ([d], and [a] for a registered name) to the app's dispatcher registered
 * under the link's name, with the caller's answer channel. The host's own scheme handlers are not
 * here.
 */
package com.baidu.searchbox.unitedscheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.concurrent.ConcurrentHashMap
import com.baidu.android.util.android.ActivityUtils

object SchemeRouter {
    private val dispatchers = ConcurrentHashMap<String, UnitedSchemeDispatcher>()

    /** Makes [dispatcher] the handler of the links named like it ("<head>://<name>/..."). */
    @JvmStatic
    fun registerDispatcher(dispatcher: UnitedSchemeDispatcher) {
        dispatchers[dispatcher.getDispatcherName()] = dispatcher
    }

    /** The dispatcher the app registered under [name], if any (a page's container asks for links it does not take itself). */
    @JvmStatic
    fun dispatcher(name: String): UnitedSchemeDispatcher? = dispatchers[name]

    /** The answer channel of the page whose link was handed to a dispatcher last (the host hands dispatchers' later events to it). */
    @Volatile
    @JvmStatic
    var caller: CallbackHandler? = null

    /**
     * Routes [uri] from [source] ("inside" for the app's own pages) to its registered dispatcher;
     * [handler] is then told the link and the dispatcher's answer. A link no dispatcher takes goes
     * to [a]. False when nothing handled it.
     */
    @JvmStatic
    fun d(context: Context?, uri: Uri?, source: String?, handler: CallbackHandler?): Boolean {
        if (context == null || uri == null) return false
        val entity = UnitedSchemeEntity(uri, source)
        val dispatcher = dispatchers[entity.getPath(true)] ?: return a(context, uri.toString())
        caller = handler
        val handled = dispatcher.invoke(context, entity, handler)
        if (handled) {
            handler?.handleSchemeDispatchCallback(uri.toString(), entity.result?.toString())
        }
        return handled
    }

    /** Routes the app link [scheme] from the app's own pages ([d] with no answer channel). */
    @JvmStatic
    fun route(context: Context?, scheme: String?): Boolean =
        d(context, scheme?.let { Uri.parse(it) }, "inside", null)

    /**
     * Routes [scheme] from [context]: to the dispatcher registered under its name (as [route]), else to
     * the activity that declares it; false when nothing handles it.
     */
    @JvmStatic
    fun a(context: Context?, scheme: String?): Boolean {
        if (context == null || scheme.isNullOrEmpty()) return false
        val uri = Uri.parse(scheme)
        if (dispatchers.containsKey(UnitedSchemeEntity(uri, "inside").getPath(false))) return d(context, uri, "inside", null)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return ActivityUtils.startActivitySafely(context, intent)
    }
}
