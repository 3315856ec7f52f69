/*
 * Shows a guide screen in front of the multi-image upload picker. On creation it sets up the title
 * bar and layout, then reads the launch intent's extras into fields. It gives the guide fragment
 * an album-opening callback and passes the display-related extras to it as arguments. It also
 * registers a ChunkCache bus listener that closes the screen, which is unregistered on destroy.
 * When invoked, the callback opens the picker with the stored upload parameters.
 */
package com.baidu.newapp.publisher.guide

import android.os.Bundle
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.widget.TitleBar
import com.wantalk.xiaoyan.R
import photoedit.ChunkCache
import app.talk.PickerProvider
import albumstats.AlbumStats

class MultipleImageGuideActivity : BaseActivity() {

    private var multipleImageData: String? = null
    private var agentSizeLimit: Long = 0L
    private var guideExampleImages: String? = ""
    private var guideBgVideoUrl: String? = ""
    private var multipleGuideListenerTag: String? = ""
    private var appId: Int? = null
    private var guideExampleTitle: String? = ""
	private var guideExampleDesc: String? = ""

    /**
     * Callback handed to the guide fragment. Invoking it opens the agent upload picker with the
     * fields read from the intent, then records an album-open stat.
     */
    internal class OpenAlbumAction(private val ma: MultipleImageGuideActivity) : Function0<Unit> {
        override operator fun invoke() {
            PickerProvider.INSTANCE.getPicker().buildParamAndOpenAgentUploadPicker(ma, "multiple_image_type", "type_open_album", ma.multipleImageData, ma.agentSizeLimit, null, ma.multipleGuideListenerTag, ma.appId)
            AlbumStats.onOpenAlbum()
        }
    }

    /**
     * Missing string extras become null and overwrite the empty-string defaults. A missing size
     * limit becomes 0, and a missing app id becomes 0 rather than null.
     */
    private fun readIntentExtras() {
        multipleImageData = intent.getStringExtra("intent_key_multiple_image_data")
        agentSizeLimit = intent.getLongExtra("intent_key_agent_size_limit", 0L)
        guideExampleImages = intent.getStringExtra("intent_key_agent_guide_example_images")
        guideBgVideoUrl = intent.getStringExtra("intent_key_agent_guide_bg_video_url")
        multipleGuideListenerTag = intent.getStringExtra("intent_key_multiple_guide_listener_tag")
        guideExampleTitle = intent.getStringExtra("intent_key_agent_guide_example_title")
        guideExampleDesc = intent.getStringExtra("intent_key_agent_guide_example_desc")
        appId = intent.getIntExtra("intent_key_app_id", 0)
    }

    private fun initDialog() {
        val titleBar = TitleBar(this)
        val builder = TitleBar.BarStyle.BarStyleBuilder()
        builder.setLightMode(false).setFullScreen(false).setShowStatusBar(true)
        titleBar.barStyle = builder.build()
        titleBar.secondaryBarStyle = builder.build()
        setTitleBar(titleBar)
    }
	
	override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersiveEnabled = true
        initDialog()
        isNavigationEnabled = true
        setContentView(R.layout.album_activity_multiple_image_guide)
        this.setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        var fragment = this.supportFragmentManager.findFragmentById(R.id.multiple_image_guide_fragment)
        // Must run before the bundle below is built, because the bundle copies these fields at
        // that moment; the callback reads them only later, when it is invoked.
        readIntentExtras()
        (fragment as? MultipleImageGuideFragment)?.openAlbumAction = OpenAlbumAction(this)
        // Any ChunkCache event posted on the bus closes this screen; onDestroy removes the
        // listener.
        BdEventBus.getDefault().register(this, ChunkCache::class.java, 1) { finish() }
        fragment = fragment as? MultipleImageGuideFragment
        // If the layout's fragment is not a MultipleImageGuideFragment, neither the callback nor
        // the arguments are set.
        if (fragment != null) {
            val b = Bundle()
            b.putString("intent_key_agent_guide_example_images", guideExampleImages)
            b.putString("intent_key_agent_guide_bg_video_url", guideBgVideoUrl)
            b.putString("intent_key_agent_guide_example_title", guideExampleTitle)
            b.putString("intent_key_agent_guide_example_desc", guideExampleDesc)
            fragment.arguments = b
        }
        AlbumStats.onGuideShown()
    }
	
	override fun onDestroy() {
        super.onDestroy()
        BdEventBus.getDefault().unregister(this)
    }
}
