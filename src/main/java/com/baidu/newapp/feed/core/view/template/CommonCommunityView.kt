/*
 * Builds a rounded feed card by inflating a layout into this LinearLayout and binding its child
 * views to fields during construction. The init block clips the whole card's corners, then calls
 * updateUI. updateUI gives the cover image a rounded hierarchy with a solid placeholder, colors
 * the title and restyles the author bar. The title is reached through findCachedView, which keeps
 * looked-up views in viewCache for later calls.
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

import uiresource.ViewFinder

class CommonCommunityView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by view id and filled only by findCachedView; nothing removes entries, so a cached
     * view stays for this card's lifetime.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private lateinit var rootView: View

    private lateinit var coverImage: SimpleDraweeView

    private lateinit var title: TextView

    private lateinit var authorBottomBar: TplAuthorBottomBar

    private lateinit var resourceLabelContainer: View

    private lateinit var resourceLabelName: TextView

    private lateinit var checkingTag: TextView

    private lateinit var resourceOfficialTag: OfficialTagView

    init {
        // Inflating with this as the parent attaches the layout's views here, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(2131886805, this)
        rootView = findViewById(R.id.root_view)
        coverImage = findViewById(R.id.cover_img)
        title = findViewById(R.id.title)
        authorBottomBar = findViewById(R.id.author_bottom_bar)
        resourceLabelContainer = findViewById(R.id.resource_label_container)
        resourceLabelName = findViewById(R.id.resource_label_name)
        checkingTag = findViewById(R.id.checking_tag)
        resourceOfficialTag = findViewById(R.id.resource_official_tag)
        // Uses the same dimension as the cover rounding in initCoverImage, so the card's clip and
        // the image corners share one radius.
        ViewBinder.clipRoundCorner(this, ViewFinder.getDimension(this, 2131428800))
        // Must run after every lateinit assignment above, because updateUI reads coverImage and
        // authorBottomBar and would throw if either were still unset.
        updateUI()
    }

    private fun initCoverImage() {
        val params = RoundingParams.fromCornersRadius(ViewFinder.getDimension(this, 2131428800))
        // Passing a null theme resolves the color from resources alone; the drawable fills the
        // cover until an image is shown.
        val drawable = ColorDrawable(resources.getColor(2131362667, null))
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
                .setPlaceholderImage(drawable)
                .setRoundingParams(params)
                .build()
        // Assigning a new hierarchy replaces any earlier placeholder and rounding on the cover.
        coverImage.hierarchy = hierarchy
    }

    private fun updateUI() {
        initCoverImage()
        // findCachedView(R.id.title) returns the same view held in the title field, and this first
        // lookup stores it in viewCache.
        ViewFinder.setTextColorRes(findCachedView(R.id.title) as TextView, 2131362727)
        authorBottomBar.setUIResource()
    }

    // Looks a view up once and keeps it; views that are not found are not cached.
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
