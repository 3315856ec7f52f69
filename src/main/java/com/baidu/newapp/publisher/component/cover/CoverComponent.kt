/*
 * Shows the publisher cover and reports to the store through dispatched actions. The view is
 * inflated on first use, and taps on it dispatch ClickChangeCover. onInit subscribes to the
 * store's CoverState: cover changes go to CoverComponentObserver, and each sendCover signal
 * dispatches SendData built from the current cover. showCover loads the picture with Fresco and
 * dispatches CoverShown with the outcome.
 */
package com.baidu.newapp.publisher.component.cover

import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import com.baidu.newapp.publisher.component.selectimg.SelectImgAction.SelectImgCompletion
import com.baidu.searchbox.feed.detail.livedata.LiveDataComponent
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.wantalk.xiaoyan.R
import cover.CoverComponentObserver

/**
 * The publisher page's cover: a tap asks for a picture ([CoverAction.ClickChangeCover]); the picked
 * picture is shown and the page is told whether it showed ([CoverAction.CoverShown]); a publish's
 * collection gets it ([CoverAction.SendData]).
 */
class CoverComponent : LiveDataComponent() {

    private val coverView: View by lazy {
        // Inflated with no parent, so it takes no layout params from one; it is created on the
        // first getView or showCover.
        LayoutInflater.from(requireContext()).inflate(R.layout.sv_publisher_cover_view, null).apply {
            setOnClickListener { store()?.dispatch(CoverAction.ClickChangeCover) }
        }
    }

    override fun getView(): View = coverView

    override fun onInit() {
        super.onInit()
        // With no store or no CoverState nothing is observed, and the component never reacts to
        // either signal.
        store()?.findState(CoverState::class.java)?.let { state ->
            state.cover.observe(this, CoverComponentObserver(this))
            state.sendCover.observe(this) { _: Unit ->
                val cover = state.cover.value
                store()?.dispatch(CoverAction.SendData(cover?.albumImage, cover?.isModel ?: false))
            }
        }
    }

    private fun showCover(cover: SelectImgCompletion) {
        val image = coverView.findViewById<SimpleDraweeView>(R.id.publisher_cover_image)
        // Passing the old controller lets Fresco reuse it instead of building a fresh one every
        // time.
        image.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(image.controller)
            .setUri(cover.albumImage)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                // Reports true once the final image is set, while onFailure reports false, so the
                // store hears one outcome per load.
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    store()?.dispatch(CoverAction.CoverShown(true))
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    store()?.dispatch(CoverAction.CoverShown(false))
                }
            })
            .build()
    }

    companion object {
        @JvmStatic
        fun onLicenseChanged(component: CoverComponent, cover: SelectImgCompletion?) {
            cover?.let { component.showCover(it) }
        }
    }
}
