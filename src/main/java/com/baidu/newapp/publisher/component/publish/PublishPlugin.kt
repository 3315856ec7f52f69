/*
 * Runs a publish as a store round trip: a publishState of 2 dispatches status 1, PublishReducer
 * turns the collected data into PublishState.status (1, data), and that observer calls publish. A
 * file cover is uploaded before the post, and every path ends through end with 5 or 8.
 */
package com.baidu.newapp.publisher.component.publish

import android.net.Uri
import app.config3.HttpClient
import app.config3.UrlBuilder
import bottomstate.ModelCacheManager
import bridge.InputModeBridge
import com.baidu.searchbox.feed.detail.livedata.LiveDataPlugin
import com.baidu.xiaoyan.network.HttpPostBodyType
import imageapi.ImageApi
import org.json.JSONObject
import state.PublishState

/**
 * The publisher page's publish: when the publish button goes to publishing (2) it has the page's
 * data collected ([PublishAction.NotifyPublishStatus] 1), sends the collected title, cover and brief
 * to the app's server (a cover picked on the device is uploaded first) and ends the publish with
 * status 5 (published) or 8 (failed), which take the button back to ready.
 */
class PublishPlugin : LiveDataPlugin() {

    override fun onCreate() {
        super.onCreate()
        val store = getStore() ?: return
        store.findState(ModelCacheManager::class.java)?.publishState?.observe(this) { state: Int ->
            if (state == 2) store.dispatch(PublishAction.NotifyPublishStatus(1))
        }
        // The pair destructures as (status, data); only status 1 with a bridge payload publishes,
        // and every other status passes through.
        store.findState(PublishState::class.java)?.status?.observe(this) { (status, data) ->
            if (status == 1 && data is InputModeBridge) publish(data)
        }
    }

    private fun publish(data: InputModeBridge) {
        val cover = data.coverUrl?.let { Uri.parse(it) }
        if (cover?.scheme == "file") {
            ImageApi.requestUpload(COVER_REQUEST, cover.path, null, null, { url -> send(data, url) }, { end(8) })
        } else {
            send(data, data.coverUrl)
        }
    }

    private fun send(data: InputModeBridge, cover: String?) {
        val params = mapOf("title" to data.title, "cover" to cover, "isModel" to data.coverIsModel, "brief" to data.brief)
        // A null body or unparsable JSON makes runCatching yield null, so only errno 0 ends as 5;
        // for example {"errno":1} ends as 8.
        HttpClient.post(UrlBuilder.build(PUBLISH_PATH), params, HttpPostBodyType.JSON,
            success = { body -> end(if (runCatching { JSONObject(body!!).getInt("errno") }.getOrNull() == 0) 5 else 8) },
            failure = { _, _ -> end(8) })
    }

    private fun end(status: Int) {
        getStore()?.dispatch(PublishAction.NotifyPublishStatus(status))
    }

    companion object {
        const val PUBLISH_PATH = "/api/community/publish"

        /** The cover's upload goes under the cover picker's request code, as the photo editor's under its own. */
        private const val COVER_REQUEST = 1
    }
}
