/*
 * Looks up the photo_edit_root view group each time it is invoked, returning null if absent.
 */
package com.baidu.newapp.photo.ui

import com.wantalk.xiaoyan.R
import android.view.ViewGroup

class ViewGroupSupplier(private val activity: PhotoEditActivity) : Function0<ViewGroup?> {
    override fun invoke(): ViewGroup? {
        return activity.findViewById<ViewGroup>(R.id.photo_edit_root)
    }
}
