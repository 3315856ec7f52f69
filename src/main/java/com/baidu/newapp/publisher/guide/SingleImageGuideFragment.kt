/*
 * Shows a guide screen made of a looping alpha video, up to four example images, and confirm and
 * cancel buttons. onCreateView looks up the views. onViewCreated then reads the example image URLs
 * from the arguments, sizes the video, content area and bottom panel to the screen, wires the
 * buttons and asks ResourceLoader for a base path. Once that path arrives, prepareGuideVideo
 * builds the video source from it, and the video's end listener calls it again to restart
 * playback. onResume, onPause and onDestroy play, pause and stop the video in step with the
 * fragment.
 */
package com.baidu.newapp.publisher.guide

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import base.BaseFragment
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.newapp.afx.AlphaVideo
import com.baidu.newapp.afx.proxy.AlphaVideoPlayer
import com.facebook.drawee.view.SimpleDraweeView
import guide.GuideActionListener
import org.json.JSONArray
import resource.ResourceLoader
import screenutils.ScreenUtils
import com.wantalk.xiaoyan.R

class SingleImageGuideFragment : BaseFragment() {
    /**
     * Nothing here writes entries to this map; clearCache empties it when the view is destroyed.
     */
    var cache: MutableMap<Any, Any> = mutableMapOf()

    private var rootContainer: ViewGroup? = null
    private var topContainer: ViewGroup? = null
    private var contentLayout: LinearLayout? = null

    private var videoView: AlphaVideo? = null
    private var replayButton: ImageView? = null

    private var bottomPanel: LinearLayout? = null
    private var confirmButton: LinearLayout? = null
    private var cancelButton: LinearLayout? = null

    private var exampleImage1: SimpleDraweeView? = null
    private var exampleImage2: SimpleDraweeView? = null
    private var exampleImage3: SimpleDraweeView? = null
    private var exampleImage4: SimpleDraweeView? = null

    private var guideListener: GuideActionListener? = null

    private val exampleImageUrls = mutableListOf<String>()

    /**
     * Passed to ResourceLoader on each onViewCreated. It turns false after the first non-null
     * path, so a recreated view in the same fragment instance passes false.
     */
    private var needsUpload = true
    /**
     * Stays null until the loader's callback runs, so prepareGuideVideo does nothing before then.
     */
    private var uploadBaseUrl: String? = null

    /** The page that shows the guide hears its buttons. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement GuideActionListener leaves this null, and the confirm and
        // cancel buttons then do nothing.
        guideListener = context as? GuideActionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.frag_single_img_guide, container, false)

        videoView = view.findViewById(R.id.video_view)
        videoView?.apply {
            setPlayer(AlphaVideoPlayer())
            setKeepLastFrame(true)
            // Posting defers the restart to the view's message queue, so prepareGuideVideo runs
            // after the ended callback returns rather than inside it.
            setOnVideoEndedListener { videoView?.post { playGuideVideo() } }
        }

        topContainer = view.findViewById(R.id.topContainerCl)
        rootContainer = view.findViewById(R.id.rootNsv)
        replayButton = view.findViewById(R.id.tvCopy)
        bottomPanel = view.findViewById(R.id.bottomPanelCl)
        cancelButton = view.findViewById(R.id.cancelBtnLl)
        confirmButton = view.findViewById(R.id.confirmBtnLl)
        exampleImage1 = view.findViewById(R.id.exampleImage)
        exampleImage2 = view.findViewById(R.id.exampleImage2)
        exampleImage3 = view.findViewById(R.id.exampleImage3)
        exampleImage4 = view.findViewById(R.id.exampleImage4)
        contentLayout = view.findViewById(R.id.contentLLayout)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onDestroyView, so it reaches the video view through the field, which is kept
        // after the view hierarchy is gone.
        videoView?.stop()
        videoView?.release()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expects a JSON array of strings; a malformed string makes the JSONArray constructor
        // throw. Every entry is stored, but only the first four are shown below.
        arguments?.getString("intent_key_agent_guide_example_images")?.let { json ->
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                exampleImageUrls.add(array.getString(i))
            }
        }

        arguments?.getString("intent_key_agent_guide_bg_video_url")

        // Pads the top container by the status bar height so its content starts below the bar.
        topContainer?.setPadding(0, ScreenInfo.getStatusBarHeight(), 0, 0)
        adjustLayoutForScreen()

        // The panel is replaced only when it sits in a FrameLayout. Its new height is 40% of the
        // real screen height, pinned to the bottom; for example, a 2400 px screen gives 960 px.
        if (bottomPanel?.layoutParams is FrameLayout.LayoutParams) {
            val panelHeight = (ScreenInfo.getRealScreenHeight(context) * 0.4f).toInt()
            bottomPanel?.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, panelHeight, Gravity.BOTTOM
            )
        }

        // This button finishes the host activity rather than replaying the video.
        replayButton?.setOnClickListener { closeGuide() }
        confirmButton?.setOnClickListener { onConfirm() }
        cancelButton?.setOnClickListener { onCancel() }

        // A missing entry leaves the matching image view as the layout set it.
        exampleImageUrls.getOrNull(0)?.let { exampleImage1?.setImageURI(it) }
        exampleImageUrls.getOrNull(1)?.let { exampleImage2?.setImageURI(it) }
        exampleImageUrls.getOrNull(2)?.let { exampleImage3?.setImageURI(it) }
        exampleImageUrls.getOrNull(3)?.let { exampleImage4?.setImageURI(it) }

        // The callback hands over the path prefix under which the guide video lies.
        ResourceLoader.loadResource("241", "6", needsUpload) { url, _, _, _, _ ->
            if (url != null) {
                // Storing the path before prepareGuideVideo is needed, because that method reads
                // uploadBaseUrl and returns early while it is null.
                uploadBaseUrl = url
                prepareGuideVideo()
                needsUpload = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun clearCache() {
        cache.clear()
    }

    private fun playGuideVideo() {
        prepareGuideVideo(true)
    }

    private fun closeGuide() {
        activity?.finish()
    }

    private fun onConfirm() {
        guideListener?.onConfirm()
    }

    private fun onCancel() {
        guideListener?.onCancel()
    }

    private fun prepareGuideVideo(isBackground: Boolean = false) {
        // Each call sets the source again, resets the looping settings and calls play.
        uploadBaseUrl?.let { baseUrl ->
            videoView?.setSourcePath(baseUrl + "ugc_single_upload_guide.mp4")
            videoView?.setPlayFromLoopStartPoint(false)
            videoView?.setLoopSection(38)
            videoView?.setLooping(true)
            videoView?.play()
        }
    }

    // Fits the video to the screen's aspect ratio and sizes the content layout to the video's width.
    private fun adjustLayoutForScreen() {
        context?.let { ctx ->
            val screenWidth = ScreenUtils.getScreenWidth(ctx)
            val screenHeight = ScreenInfo.getRealScreenHeight(ctx)
            val aspectRatio = screenWidth.toFloat() / screenHeight.toFloat()
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            val threeColumnRatio = 0.478f
            val twoColumnRatio = 0.56f

            // On a 1080x2400 screen the ratio is 0.45, so the video is 1080 wide and 1080 / 0.478
            // = 2259 tall, aligned to the top. On 1080x2160 the ratio is 0.5, giving the same size
            // centered. On 1080x1800 the ratio is 0.6, so the video is 1800 tall and 1800 * 0.478
            // = 860 wide. A ratio exactly equal to either constant matches no branch and keeps
            // MATCH_PARENT by WRAP_CONTENT.
            if (aspectRatio < threeColumnRatio) {
                params.gravity = Gravity.TOP
                params.width = screenWidth
                params.height = (screenWidth.toFloat() / threeColumnRatio).toInt()
            } else if (aspectRatio > threeColumnRatio && aspectRatio < twoColumnRatio) {
                params.gravity = Gravity.CENTER
                params.width = screenWidth
                params.height = (screenWidth.toFloat() / threeColumnRatio).toInt()
            } else if (aspectRatio > twoColumnRatio) {
                params.width = (screenHeight * threeColumnRatio).toInt()
                params.height = screenHeight
                params.gravity = Gravity.CENTER
            }

            videoView?.layoutParams = params

            // The content layout is 38 dp narrower than the video, so its width follows whichever
            // branch set params.width.
            contentLayout?.layoutParams?.let { layoutParams ->
                val margin = ScreenInfo.dp2px(ctx, 38.0f)
                layoutParams.width = params.width - margin
            }
        }
    }
}
