/*
 * Reads size limits and a listener tag from the intent and shows the example fragment in a plain
 * container. As a GuideActionListener, its confirm and cancel open the upload picker in album or
 * camera mode and then close this page.
 */
package com.baidu.newapp.publisher.guide

import android.os.Bundle
import android.widget.FrameLayout
import app.talk.PickerProvider
import com.baidu.newapp.appframework.BaseActivity
import guide.GuideActionListener

/**
 * The one-picture upload guide (ImageGuideRouter.openUploader, request 101): shows
 * SingleImageGuideFragment with the page's example pictures and video; its confirm opens the album,
 * its cancel the camera, through the page's upload picker, for the page's listener tag.
 */
class SingleImageGuideActivity : BaseActivity(), GuideActionListener {

    private var avatarSizeLimit = 0
    private var sizeLimit = 0L
    private var listenerTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras give 0 for both limits, which go to the picker unchanged.
        avatarSizeLimit = intent.getIntExtra("intent_key_agent_avatar_size_limit", 0)
        sizeLimit = intent.getLongExtra("intent_key_agent_size_limit", 0L)
        listenerTag = intent.getStringExtra("intent_key_single_guide_listener_tag")
        // A fixed id derived from android.R.id.content lets the fragment be added by id and
        // restored into the same container after recreation.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would show two.
        if (savedInstanceState == null) {
            val fragment = SingleImageGuideFragment().apply {
                arguments = Bundle().apply {
                    putString("intent_key_agent_guide_example_images", intent.getStringExtra("intent_key_agent_guide_example_images"))
                    putString("intent_key_agent_guide_bg_video_url", intent.getStringExtra("intent_key_agent_guide_bg_video_url"))
                }
            }
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    override fun onConfirm() = open("type_open_album")

    override fun onCancel() = open("type_open_camera")

    private fun open(openType: String) {
        PickerProvider.INSTANCE.getPicker().buildParamAndOpenAgentUploadPicker(
            this, "single_image_type", openType, null, sizeLimit, avatarSizeLimit, listenerTag, null
        )
        // The guide closes right after asking for the picker, whichever mode was chosen.
        finish()
    }
}
