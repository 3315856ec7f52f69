/*
 * Each call finds the access-token copy image in the activity's current layout.
 */
package com.baidu.newapp.debug

import android.widget.ImageView
import com.wantalk.xiaoyan.R

class ImageViewLookup(private val activity: WHDebugActivity) : Function0<ImageView> {
    override fun invoke(): ImageView {
        return activity.findViewById(R.id.accessTokenCopyImageView)
    }
}
