/*
 * Turns a typed description into a row of pictures made by the server, and returns the one the
 * user taps. onCreate reads the size limit and listener tag from the intent and builds a prompt
 * field, a button and a row. generate posts the prompt, and showPicture adds one tile per returned
 * url and loads its bitmap off the main thread. choose hands the url to the registered callback
 * and to the opener, then finishes.
 */
package com.baidu.newapp.publisher.aigenpic.view

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.config3.HttpClient
import app.config3.UrlBuilder
import app.support.CallbackRegistry
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import jsbridge.JsCallback
import org.json.JSONObject
import java.net.URL

/**
 * The AI avatar page of an agent (opened by the detail page's "newbrowse/openAgentAvatar", request 101):
 * the user describes the avatar, the app's server makes pictures of it ("/api/xiaoyan/aigen/pictures",
 * as big as "intent_key_agent_avatar_size_limit" asks), and the one tapped goes to the page's listener
 * kept under "intent_key_ai_head_upload_listener_tag" ({remoteUrl}) and back as the result ("url").
 */
class AIGenPicturesActivity : BaseActivity() {

    private var sizeLimit = 0
    private var listenerTag: String? = null
    private lateinit var promptInput: EditText
    private lateinit var pictures: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0 when absent, and then no size is sent.
        sizeLimit = intent.getIntExtra("intent_key_agent_avatar_size_limit", 0)
        listenerTag = intent.getStringExtra("intent_key_ai_head_upload_listener_tag")
        promptInput = EditText(this)
        pictures = LinearLayout(this)
        val generate = Button(this).apply {
            text = "Generate"
            setOnClickListener { generate(promptInput.text.toString()) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(promptInput)
            addView(generate)
            addView(pictures)
        })
    }

    /** Asks the server for pictures of [prompt] and shows them; an empty prompt asks nothing. */
    fun generate(prompt: String) {
        // A blank prompt, including one of only whitespace, sends no request.
        if (prompt.isBlank()) return
        val params = mutableMapOf<String, Any?>("prompt" to prompt)
        if (sizeLimit > 0) params["size"] = sizeLimit
        // Only a success callback is given. A reply that fails to parse or has no data.list still
        // clears the row and then shows nothing.
        HttpClient.request(UrlBuilder.build(PATH), params, success = { body ->
            val list = runCatching { JSONObject(body.orEmpty()).optJSONObject("data")?.optJSONArray("list") }.getOrNull()
            pictures.removeAllViews()
            for (i in 0 until (list?.length() ?: 0)) {
                // An item without a url gives an empty string, and its tile is still added.
                showPicture(list!!.optJSONObject(i)?.optString("url").orEmpty())
            }
        })
    }

    private fun showPicture(url: String) {
        val view = ImageView(this)
        view.contentDescription = url
        view.setOnClickListener { choose(url) }
        // Width 0 with weight 1 makes all tiles share the row equally; each tile is 200 px high.
        pictures.addView(view, LinearLayout.LayoutParams(0, 200, 1f))
        // The download runs off the main thread and the bitmap is set back on the UI thread; a
        // failed load sets null and leaves the tile blank.
        ExecutorUtilsExt.postOnElastic({
            val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            UiThreadUtils.runOnUiThread(Runnable { view.setImageBitmap(bitmap) })
        }, "aigen_picture", 1)
    }

    /** The user took the picture at [url]: the page's listener and the opener get it. */
    fun choose(url: String) {
        (listenerTag?.let { CallbackRegistry.listeners[it] } as? JsCallback)
            ?.onResult(JSONObject().put("remoteUrl", url).toString())
        // Reached whether or not a listener was found, so the opener always gets the url under
        // "url" before the page closes.
        setResult(Activity.RESULT_OK, Intent().putExtra("url", url))
        finish()
    }

    private companion object {
        const val PATH = "/api/xiaoyan/aigen/pictures"
    }
}
