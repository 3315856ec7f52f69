/*
 * Connects the store's ChunkCache live data to the image picker screen. Observers registered in
 * onCreate react to selectRequest by launching SelectImageActivity for a result, and to
 * selectResult by unpacking its code and Intent into a SelectImgCompletion dispatched back to the
 * store.
 */
package com.baidu.newapp.publisher.component.selectimg

import android.content.Intent
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.publisher.selectimage.SelectImageActivity
import com.baidu.searchbox.feed.detail.livedata.LiveDataPlugin
import hi.ChunkCache
import hi.InputModeBridge
import hi.ModelCacheManager
import app.welcome.getPublishSource
import kotlin.Pair
import kotlin.Unit

class SelectImgPlugin : LiveDataPlugin() {

    fun onSelectResult(pair: Pair<Int, Intent?>) {
            handleSelectResult(pair)
    }
    fun onLaunchRequest(unit: Unit) {
            launchSelectImage(unit)
    }

    override fun onCreate() {
        super.onCreate()
        // Observe selection requests and selection results
        getStore()?.let { store ->
            (store.findState(ChunkCache::class.java) as ChunkCache?)?.let { cache ->
                cache.selectRequest.observe(this, InputModeBridge(this))
                cache.selectResult.observe(this, ModelCacheManager(this))
            }
        }
    }

    private fun launchSelectImage(unit: Unit) {
        ActivityUtils.startActivityForResultSafely(
            getContext(),
            Intent(getContext(), SelectImageActivity::class.java).apply {
                // The publish source is read from the store and passed to the picker under the
                // "source" extra.
                putExtra("source", getPublishSource(getStore()))
            },
            1,
        )
    }

    private fun handleSelectResult(pair: Pair<Int, Intent?>) {

        val (resultCode, data) = pair
        // Any other result code, or a missing Intent, is ignored without dispatching anything.
        if (resultCode == 1 && data != null) {
            val img = data.getStringExtra("data")
            // A result without the string extra is dropped, and is_model defaults to false when
            // absent.
            if (img == null) return
            val isModel = data.getBooleanExtra("is_model", false)
            getStore()?.dispatch(SelectImgAction.SelectImgCompletion(img, isModel))
        }
    }

}
