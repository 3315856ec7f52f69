/*
 * Turns both the success and failure outcomes of a bitmap fetch into the same no-argument
 * callback, which is always posted to the UI thread.
 */
package app.scheme2

import android.graphics.Bitmap
import com.baidu.android.util.concurrent.UiThreadUtils
import com.facebook.datasource.DataSource
import imageloader.BaseBitmapSubscriber

/**
 * 图片预取结束（成功或失败）后在主线程回调 [callback]。
 */
class ImageRequestSubscriber(private val callback: () -> Unit) : BaseBitmapSubscriber() {
    /**
     * Failure still calls back, so callers waiting on a prefetch continue either way.
     */
    override fun onFailure(dataSource: DataSource<*>) {
        UiThreadUtils.runOnUiThread { callback() }
    }

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        UiThreadUtils.runOnUiThread { callback() }
    }
}
