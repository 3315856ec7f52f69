/*
 * A custom layout that shows a role's icon and name. It inflates its children once at construction
 * and gives the icon rounded corners and a placeholder. Each setRoleInfo call clears the icon,
 * records the expected URL in roleIconUrl, and starts a decoded-image fetch. The fetch's
 * RoleImageSubscriber installs the image later, but only if roleIconUrl still matches. Passing
 * null hides the whole view instead.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.roleinfo.RoleInfoData
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import executor.ExecutorHolder
import com.baidu.xiaoyan.R

class RoleInfoView @JvmOverloads
constructor(context: Context,
                   attr: AttributeSet? = null,
                   defInt: Int = 0) : ConstraintLayout(context, attr, defInt) {

    /**
     * 缓存
     */
    private val cache: MutableMap<Any, Any> = mutableMapOf()

    // The lookup is lazy, so it first runs inside init after the layout has been inflated.
    // RoleImageSubscriber also sets this view's controller directly.
    val roleIcon: SimpleDraweeView by lazy { findViewById<SimpleDraweeView>(R.id.role_icon) }
    private val roleName: StrokePaddingTextView by lazy { findViewById<StrokePaddingTextView>(R.id.role_name) }
    // This is the icon URL the view currently expects. RoleImageSubscriber compares it with its
    // own info.icon to drop stale results.
    internal var roleIconUrl: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.role_info_layout, this)
        initHierarchy()
    }

    private fun initHierarchy() {
        // The corner radius is the dp_6 dimension converted to whole pixels, then to a float as
        // RoundingParams requires.
        val param = RoundingParams.fromCornersRadius(context.resources.getDimensionPixelSize(R.dimen.dp_6).toFloat())
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
                .setRoundingParams(param)
                .setPlaceholderImage(R.drawable.ic_placeholder)
                .build()
        roleIcon.hierarchy = hierarchy
    }

    fun setRoleInfo(info: RoleInfoData?) {
        if (info == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // An empty-URI request replaces any earlier controller, so the previous role's icon does
        // not stay visible while the new one loads.
        roleIcon.controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.EMPTY).build())
                .build()
        Log.d(TAG, "emptyRequest fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")

        // This is set before subscribing, so any callback for this fetch finds the URL matching
        // its own info.
        roleIconUrl = info.icon
        val pipeline = Fresco.getImagePipeline()
        val request = ImageRequest.fromUri(info.icon)
        val fetch = pipeline.fetchDecodedImage(request, context)
        fetch.subscribe(RoleImageSubscriber(fetch, request, this, info), ExecutorHolder.getExecutor())

        roleName.text = info.name
    }

    companion object {
        private const val TAG = "RoleInfoView"
    }
}
