/*
 * Builds a prompt card from the same inflated layout, binds child views to fields, clips the
 * card's corners and then styles it through setUIResource. The cover is first set up by
 * CoverViewHelper.initCover. setUIResource then calls initCoverImage, which assigns a new rounded
 * hierarchy, so its placeholder and rounding are the ones left on the cover. setUIResource is
 * public and can be called again to reapply the cover, background color, title color and author
 * bar styling.
 */
package com.baidu.newapp.feed.core.view.template

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.newapp.base.widget.OfficialTagView
import com.baidu.newapp.feed.core.view.widget.TplAuthorBottomBar
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

import viewclip.ViewBinder

import model.ModelCacheManager

import uiresource.ViewFinder

import cover.CoverViewHelper

class UgcPromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var rootView: View

    private lateinit var coverImage: SimpleDraweeView

    private lateinit var title: TextView

    private lateinit var authorBottomBar: TplAuthorBottomBar

    private lateinit var resourceLabelContainer: View

    private lateinit var resourceLabelName: TextView

    private lateinit var checkingTag: TextView

    private lateinit var resourceOfficialTag: OfficialTagView

    var model: ModelCacheManager?
        get() = null
        set(value) {
        }

    val viewModel: ModelCacheManager?
        get() = null

    init {
        LayoutInflater.from(context).inflate(2131886805, this)
        rootView = findViewById(R.id.root_view)
        coverImage = findViewById(R.id.cover_img)
        // Runs before setUIResource, whose initCoverImage call then assigns a fresh hierarchy over
        // whatever was set here.
        CoverViewHelper.initCover(coverImage)
        title = findViewById(R.id.title)
        authorBottomBar = findViewById(R.id.author_bottom_bar)
        resourceLabelContainer = findViewById(R.id.resource_label_container)
        resourceLabelName = findViewById(R.id.resource_label_name)
        checkingTag = findViewById(R.id.checking_tag)
        resourceOfficialTag = findViewById(R.id.resource_official_tag)
        // This clip radius comes from a different dimension resource than the cover rounding in
        // initCoverImage.
        ViewBinder.clipRoundCorner(this, ViewFinder.getDimension(this, 2131428976))
        // Called last, because it reads rootView, title, coverImage and authorBottomBar, which
        // must all be assigned by then.
        setUIResource()
    }

    private fun initCoverImage() {
        val params = RoundingParams.fromCornersRadius(ViewFinder.getDimension(this, 2131428798))
        val drawable = ColorDrawable(resources.getColor(2131362667, null))
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
                .setPlaceholderImage(drawable)
                .setRoundingParams(params)
                .build()
        coverImage.hierarchy = hierarchy
    }

    fun setUIResource() {
        initCoverImage()
        // Sets the card background on rootView instead of on this view.
        ViewFinder.setBackgroundColorRes(rootView, 2131362625)
        ViewFinder.setTextColorRes(title, 2131362727)
        authorBottomBar.setUIResource()
    }
}
