/*
 * Pairs a url with a required pag file and an optional mp3 file, and renders itself as Gson JSON.
 */
package com.baidu.xiaoyan.home.guide

import com.baidu.searchbox.NoProGuard
import com.google.gson.Gson

data class DiscoverGuideResModel(val url: String,
                                 val pag: DiscoverGuideResFileInfo,
                                 val mp3: DiscoverGuideResFileInfo?) : NoProGuard {
    /**
     * Only the pag entry is checked here, so a null or invalid mp3 still passes.
     */
    fun isValid(): Boolean {
        return pag.isValid()
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
