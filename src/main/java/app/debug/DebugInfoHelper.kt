/*
 * In debug builds only, attach() shows a small info panel: it inflates a layout, fills its text
 * view with the packaging time, channel, server host, front-end base URL and any extra text, then
 * adds it on top of the given root. prepare() instead opens the debug activity. Both methods
 * return without doing anything when no context is given.
 */
package app.debug

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wantalk.xiaoyan.R
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.debug.WHDebugActivity
import com.baidu.searchbox.config.AppConfig
import app.overlay2.OverlayApi
import app.config3.ServerHostConfig
import app.chat.web.ChatUrls
import channel.ChannelUtils
import resource.SwitchConfig

class DebugInfoHelper : OverlayApi {
    /**
     * 跳转到 WHDebugActivity
     */
    override fun prepare(context: Context?) {
        // With no context, neither the Intent nor the activity launch can be built, so prepare is
        // a no-op.
        if (context == null) return
        ActivityUtils.startActivitySafely(context,
            Intent(context, WHDebugActivity::class.java)
        )
    }

    override fun attach(context: Context?, root: ViewGroup?, extroInfo: String?) {
        // Release builds return here, before any inflation or resource read.
        if (!AppConfig.isDebug()) return
        if (context==null) return
        // Any exception while building the panel is swallowed, and then no view is added. Examples
        // are a missing raw resource, or text shorter than five characters making substring throw.
        runCatching {
            val str = StringBuilder("")
            // It is inflated without a parent, so its size comes from the WRAP_CONTENT values
            // passed to addView below.
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.debug,
                null
                )

            val text = view.findViewById<TextView>(R.id.tv_debug_info)
            val inputStream = context.applicationContext.resources.openRawResource(SwitchConfig.getResId("raw","release_date"))
            val len = inputStream.available()
            val fileData = ByteArray(len)
            // The packaging-time line is added only when read returns at least one byte, and it
            // shows the file text from its sixth character on.
            if(inputStream.read(fileData) > 0) {
                str.append("打包时间: ${ String(fileData, Charsets.UTF_8).substring(5) }")
            }
            str.append("\n分支: ${ ChannelUtils.getChannel(context) }")
            str.append("\n server环境: ${ ServerHostConfig.host }")
            str.append("\n fe环境: ${ ChatUrls.baseUrl() }")
            if (extroInfo != null) {
                // The caller's extra text goes on its own final line, after the fixed entries.
                str.append("\n$extroInfo")
            }

            text.text = str.toString()

            // With a null root, the panel is built but never shown. bringToFront raises it above
            // the root's other children.
            root?.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.bringToFront()
        }
    }
}
