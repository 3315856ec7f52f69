/*
 * Builds a feed card on a ConstraintLayout by inflating a fixed layout into itself and styling the
 * result. The init block inflates first, then applies a corner radius, then styles the cover,
 * title, intro and author bar through setUIResource, and then hands the cover to ViewHelper. The
 * child views are lazy lookups, so they resolve only after that inflation. Callers read them to
 * fill in content and may set onTopRightWarnClick.
 */
package com.baidu.newapp.feed.core.view.template

import android.content.Context
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.newapp.base.widget.OfficialTagView
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.newapp.feed.core.view.widget.TplAuditBottomBar
import com.baidu.newapp.feed.core.view.widget.TplAuditGenerateBottomBar
import com.baidu.newapp.feed.core.view.widget.TplAuthorBottomBar
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import uicorner.ViewBinder
import uicover.ViewHelper
import uiresource.ViewFinder

open class BaseCommonCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each lazy lookup runs findViewById once on first access and caches the result, so it must
     * not be read before the init block inflates the layout.
     */
    val cover: SimpleDraweeView by lazy { findViewById<SimpleDraweeView>(R.id.tpl_common_card_cover) }

    /**
     * Property initializers run in declaration order before the init block, so this value is read
     * before any layout is inflated.
     */
    val cornerRadius: Int = ViewFinder.findInt(this, 2131428798)

    val label: StrokePaddingTextView by lazy { findViewById<StrokePaddingTextView>(R.id.tpl_label) }

    val labelMask: View by lazy { findViewById<View>(R.id.tpl_label_mask) }

    val separationLabel: StrokePaddingTextView by lazy {
        findViewById<StrokePaddingTextView>(R.id.tpl_separation_label)
    }

    val title: TextView by lazy { findViewById<TextView>(R.id.tpl_text) }

    val intro: TextView by lazy { findViewById<TextView>(R.id.tpl_intro) }

    val officialTag: OfficialTagView by lazy { findViewById<OfficialTagView>(R.id.tpl_official_icon) }

    val coin: ImageView by lazy { findViewById<ImageView>(R.id.tpl_coin) }

    val authorBottomBar: TplAuthorBottomBar by lazy {
        findViewById<TplAuthorBottomBar>(R.id.tpl_author_bottom_bar)
    }

    val auditLayout: TplAuditBottomBar by lazy { findViewById<TplAuditBottomBar>(R.id.tpl_audit_bottom_bar) }

    val auditGeneratingLayout: TplAuditGenerateBottomBar by lazy {
        findViewById<TplAuditGenerateBottomBar>(R.id.tpl_audit_generate_bottom_bar)
    }

    val rightTopWarn: View by lazy { findViewById<View>(R.id.tpl_error_layout) }

    /**
     * This is null until a caller assigns it.
     */
    var onTopRightWarnClick: (() -> Unit)? = null

    val coverMask: ImageView by lazy { findViewById<ImageView>(R.id.tpl_cover_mask) }

    val path: Path = Path()

    /**
     * Inflation must come before setUIResource, because setUIResource touches the lazy child
     * views.
     */
    init {
        LayoutInflater.from(context).inflate(2131886282, this)
        val pxRadius = ViewFinder.findInt(this, 2131428800)
        ViewBinder.applyCornerRadius(this, pxRadius)
        setUIResource()
        ViewHelper.setupDraweeView(cover)
        ViewBinder.applyCornerRadius(this.coverMask, pxRadius)
    }

    /**
     * Each call builds and assigns a new cover hierarchy, which replaces any earlier one.
     */
    fun setUIResource() {
        applyCoverHierarchy()
        ViewFinder.applyStyle(this, 2131362625)
        ViewFinder.applyTextStyle(title, 2131362727)
        ViewFinder.applyTextStyle(intro, 2131362731)
        authorBottomBar.setUIResource()
    }

    // Rounded cover with a solid placeholder colour while the image loads.
    fun applyCoverHierarchy() {
        // This reads the same radius resource as the init block, so the cover corners match the
        // card corners.
        val roundingParams: RoundingParams =
            RoundingParams.fromCornersRadius(ViewFinder.findInt(this, 2131428800).toFloat())
        // Passing a null theme resolves the colour without applying theme attributes.
        val colorDrawable = ColorDrawable(resources.getColor(2131362667, null))
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setPlaceholderImage(colorDrawable)
            .setRoundingParams(roundingParams)
            .build()
        cover.hierarchy = hierarchy
    }
}
