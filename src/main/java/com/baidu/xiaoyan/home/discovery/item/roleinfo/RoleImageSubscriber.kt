/*
 * Receives the result of a decoded-image fetch started by RoleInfoView and applies it to that
 * view's role icon, but only while the view still expects the same icon URL. On a final successful
 * result it rebuilds the icon's drawee controller from the same request. On failure it falls back
 * to loading the URL directly into the icon.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import android.graphics.Bitmap
import android.util.Log
import app.roleinfo.RoleInfoData
import com.baidu.android.util.concurrent.UiThreadUtils
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber as BaseBitmapSubscriber

class RoleImageSubscriber(private val dataSource: DataSource<CloseableReference<CloseableImage>>,
                          private val imageRequest: ImageRequest?,
                          private val view: RoleInfoView,
                          private val info: RoleInfoData) : BaseBitmapSubscriber() {
    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        // If the view has since been bound to another role, its roleIconUrl differs, and returning
        // here keeps a late callback from overwriting the newer icon.
        if (view.roleIconUrl != info.icon) return
        view.roleIcon.setImageURI(info.icon)
        Log.d(TAG, "onFailureImpl fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")
    }

    override fun onNewResultImpl(bitmap: Bitmap?) {
        // Intermediate results of a fetch that is still running are ignored, so the controller is
        // built only once, from the final result.
        if (!dataSource.isFinished || view.roleIconUrl != info.icon) {
            return
        }
        if (dataSource.hasResult()) {
            try {
                // The bitmap argument is not used. The controller issues the same request again,
                // and passing the icon's current controller as the old one lets the builder reuse
                // it.
                val controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setImageRequest(imageRequest)
                        .setOldController(view.roleIcon.controller)
                        .build()
                view.roleIcon.controller = controller
                Log.d(TAG, "onNewResultImpl fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "RoleInfoView"
    }
}
