/*
 * getRecord builds the record from the intent's "params" url on its first call and caches it, even
 * when the url is null; later calls return it until release clears it.
 */
package pagehelper

import android.app.Activity

/**
 * The detail page's recovery record: the address the page was opened with, which its H5 page asks
 * for when it is recovered ("newbrowse/getRecoveryUrl"); [release] drops it when the page goes.
 */
class RecoveryHelper(private val activity: Activity) {

    class Record(private val url: String?) {
        fun getUrl(): String? = url
    }

    private var record: Record? = null

    fun getRecord(): Record =
        record ?: Record(activity.intent?.getBundleExtra("params")?.getString("url")).also { record = it }

    fun release() {
        record = null
    }
}
