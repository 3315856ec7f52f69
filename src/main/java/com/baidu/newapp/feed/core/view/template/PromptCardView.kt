/*
 * Shows one prompt card. Init inflates the layout, applies a rounded image hierarchy and theme
 * colours, and assigning promptEventItem redraws the card through bindPromptEvent. Each bind
 * refreshes chat visibility, author info, title and background image. The coin tip, author or
 * audit bar, top-right warning and hide overlay change only when the item is a PromptAuditItem;
 * otherwise they are left untouched.
 */
package com.baidu.newapp.feed.core.view.template

import android.content.Context
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.baidu.newapp.feed.core.view.widget.TplAuditBottomBar
import com.baidu.newapp.feed.core.view.widget.TplAuthorBottomBar
import com.baidu.newapp.kmm.feed.entities.AuditInfo.AuditStatus
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

import dc.ViewBinder

import hf.PromptEventItem
import kz.ViewFinder
import xf.PromptAuditItem
import yk.ViewHelper

import kotlin.LazyThreadSafetyMode

/**
 * prompt视图定义
 */
class PromptCardView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Each lazy lookup runs on first access, so it needs the layout inflated in init first; NONE
     * mode does no synchronisation.
     */
    private val itemBg by lazy(LazyThreadSafetyMode.NONE) { findViewById<SimpleDraweeView>(R.id.item_img_infiniteImg) }
    private val title by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_tv_infiniteTitle) }
    private val coinTip by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.item_iv_coinTip) }
    private val rightTopWarn by lazy { findViewById<View>(R.id.item_infinite_text_user_right_top_warning) }// 右上角风险提示
    private val hideLayout by lazy { findViewById<View>(R.id.item_hide_layout) }
    private val hideImage by lazy { findViewById<ImageView>(R.id.item_hide_iv) }
    private val hideText by lazy { findViewById<TextView>(R.id.item_hide_tv) }
    private val userLayout by lazy { findViewById<TplAuthorBottomBar>(R.id.item_view_user) }
    private val auditLayout by lazy {
        findViewById<TplAuditBottomBar>(R.id.item_audit_bottombar_layout)
    } // 审核layout

    // 右上角点击事件
    var onTopRightWarnClick: (() -> Unit)? = null

    private val clipPath: Path = Path()
    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this value exists
     * before init passes it to ViewBinder.bind.
     */
    private val cornerRadius: Int = ViewFinder.getDimenPx(this, R.dimen.feed_lock_card_divide_area_radiu_size)

    // 来源参数
    var source: String? = null

    var promptEventItem: PromptEventItem? = null
        set(value) {
            // Any assignment, even null or the same item again, rebinds the whole card.
            field = value
            bindPromptEvent()
        }

    init {
        // Inflation must come before setUIResource and applyDefaults, because their lazy
        // findViewById lookups would find nothing in an empty layout.
        inflate(context, R.layout.tpl_prompt_card_layout, this)
        ViewBinder.bind(this, cornerRadius)
        setUIResource()

        ViewHelper.applyDefaults(itemBg)
    }

    fun bindPromptEvent(){
        // The hierarchy is rebuilt on every bind, so the placeholder and rounding are reapplied
        // before the new image URI is set.
        applyItemBgHierarchy()
        if(promptEventItem?.chatNum?.isNotEmpty() == true){
            userLayout.setChatVisible(true)
        }else{
            userLayout.setChatVisible(false)
        }
        // Only PromptAuditItem carries coin, audit, warning and hide data; for other items those
        // views keep their current state.
        val auditItem = promptEventItem as? PromptAuditItem
        if(auditItem != null){
            coinTip.isVisible = auditItem.coinNum > 0
            // 1.作者信息展示逻辑
            if(auditItem.auditInfo.status == AuditStatus.Online){
                userLayout.isVisible = true
                auditLayout.isVisible = false
            }else{ // 内容非上线状态，不显示作者信息
                // isInvisible keeps the author bar's space in the layout, unlike GONE, while the
                // audit bar is shown.
                userLayout.isInvisible = true
                auditLayout.isVisible = true
                auditLayout.bindAudit(auditItem.auditInfo, "prompt")
            }
            // 2.右上角提示信息
            if(auditItem.auditInfo.warningText.isNotEmpty()){
                rightTopWarn.isVisible = true
                // The lambda reads onTopRightWarnClick when clicked, so a callback assigned after
                // binding is still used.
                rightTopWarn.setOnClickListener { onTopRightWarnClick?.invoke() }
            }else{
                rightTopWarn.isVisible = false
            }
            // 3.遮挡图逻辑
            when(auditItem.hideInfo.code){
                100 ->{
                    hideLayout.isVisible = true
                    hideText.text = auditItem.hideInfo.text
                    hideImage.setBackgroundResource(R.drawable.block_green)
                }
                403 ->{
                    hideLayout.isVisible = true
                    hideText.text = auditItem.hideInfo.text
                    hideImage.setBackgroundResource(R.drawable.block_red)
                }
                else ->{
                    hideLayout.isVisible = false
                }
            }
        }
        userLayout.setUIResource()
        userLayout.setAuthorIcon(promptEventItem?.authorIcon)
        userLayout.setAuthorName(promptEventItem?.authorName)
        userLayout.setChatNum(promptEventItem?.chatNum)

        // Items that are not PromptAuditItem set the title to null, which clears earlier text.
        title.text = (promptEventItem as? PromptAuditItem)?.title
        itemBg.setImageURI(promptEventItem?.imageUrl)
    }

    /**
     * app单一图片结构控制
     */
    fun applyItemBgHierarchy() {
        val fadeParams = RoundingParams.fromCornersRadius(
            ViewFinder.getDimenPx(this, R.dimen.infinite_cornerRadius_invite_img).toFloat()
        )

        val placeHolder = ColorDrawable(resources.getColor(R.color.infinite_default_image_bg, null))
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setPlaceholderImage(placeHolder)
            .setRoundingParams(fadeParams)
            .build()
        itemBg.hierarchy = hierarchy
    }

    /**
     * 根据主题刷新模板
     */
    fun setUIResource() {
        // Because init calls this too, the image hierarchy exists before any item is bound.
        applyItemBgHierarchy()

        ViewFinder.setBackgroundColorRes(this, 2131362625)
        ViewFinder.setTextColorRes(title, 2131362727)

        userLayout.setUIResource()
    }

}
