/*
 * Fills the guide layout once, on the first onStart that has a view. The texts, example pictures
 * and looping background video come from string arguments, and the two buttons run openAlbumAction
 * or finish the activity. The video then plays on resume, pauses on pause, and is stopped and
 * released on destroy.
 */
package com.baidu.newapp.publisher.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.BaseFragment
import com.baidu.newapp.afx.AlphaVideo
import com.baidu.newapp.afx.proxy.AlphaVideoPlayer
import com.facebook.drawee.view.SimpleDraweeView
import com.wantalk.xiaoyan.R
import org.json.JSONArray

/**
 * The several-pictures upload guide (in MultipleImageGuideActivity's layout): its title and text, up to four
 * example pictures and the background video from its arguments; "open album" runs [openAlbumAction].
 */
class MultipleImageGuideFragment : BaseFragment() {

    /**
     * Set by the host; a confirm click made before it is set does nothing.
     */
    var openAlbumAction: (() -> Unit)? = null

    private var videoView: AlphaVideo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frag_multiple_img_guide, container, false)

    /** The activity hands the arguments in after its layout made this page, so they are read at its start. */
    override fun onStart() {
        super.onStart()
        val view = view ?: return
        // A set videoView marks the page as filled, so later starts, such as a return to the
        // foreground, do not rebind the views or remake the video.
        if (videoView != null) return
        val args = arguments ?: Bundle()
        view.findViewById<TextView>(R.id.guideTitle).text = args.getString("intent_key_agent_guide_example_title").orEmpty()
        view.findViewById<TextView>(R.id.guideDesc).text = args.getString("intent_key_agent_guide_example_desc").orEmpty()
        // A missing or malformed JSON string falls back to an empty array, which hides all four
        // pictures.
        val examples = runCatching { JSONArray(args.getString("intent_key_agent_guide_example_images") ?: "[]") }
            .getOrDefault(JSONArray())
        listOf(R.id.exampleImage, R.id.exampleImage2, R.id.exampleImage3, R.id.exampleImage4).forEachIndexed { i, id ->
            val image = view.findViewById<SimpleDraweeView>(id)
            // With three URLs, the first three views load them and the fourth is hidden; a fifth
            // URL is ignored.
            if (i < examples.length()) image.setImageURI(examples.optString(i)) else image.visibility = View.GONE
        }
        videoView = view.findViewById<AlphaVideo>(R.id.video_view).apply {
            setPlayer(AlphaVideoPlayer())
            setLooping(true)
            args.getString("intent_key_agent_guide_bg_video_url")?.takeIf { it.isNotEmpty() }?.let { setSourcePath(it) }
        }
        view.findViewById<View>(R.id.confirmBtnLl).setOnClickListener { openAlbumAction?.invoke() }
        view.findViewById<View>(R.id.cancelBtnLl).setOnClickListener { activity?.finish() }
    }

    override fun onResume() {
        super.onResume()
        videoView?.play()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.stop()
        videoView?.release()
    }
}
