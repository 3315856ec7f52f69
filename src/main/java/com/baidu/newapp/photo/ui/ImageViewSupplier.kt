/*
 * Looks up the activity's iv_edit image view on each call, returning null when absent.
 */
package com.baidu.newapp.photo.ui

import com.wantalk.xiaoyan.R
import android.widget.ImageView

class ImageViewSupplier(private val activity: PhotoEditActivity) : Function0<ImageView?> {
    override fun invoke(): ImageView? {
        return activity.findViewById(R.id.iv_edit)
    }
}
