/*
 * A full-screen "no more" panel inflates its layout and forwards clicks on four buttons to
 * optional callbacks that the host assigns. The host then chooses what is visible by calling the
 * setters: the unlock or chat-list button, the countdown with or without the push-notification
 * prompt, the tips background, and the content text. On every layout pass the title is given a
 * horizontal three-colour gradient sized to its current width.
 */
package com.baidu.xiaoyan.home.discovery.nomore

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.xiaoyan.R

class DiscoveryNoMoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The click listeners read these properties when a click happens, so they can be set or
     * replaced at any time. While one is null, clicking its button does nothing.
     */
    var unlockNewCharacters: (() -> (Unit))? = null
    var toChatList: (() -> (Unit))? = null
    var backToStart: (() -> (Unit))? = null
    var openPush: (()->(Unit))? = null

    private val tvUnlock: StrokePaddingTextView by lazy { findViewById(R.id.tv_unlock) }
    private val tvToChatList: StrokePaddingTextView by lazy { findViewById(R.id.tv_to_chat_list) }
    private val tvBackToStart: StrokePaddingTextView by lazy { findViewById(R.id.tv_back_to_start) }
    private val tvCountDown: StrokePaddingTextView by lazy { findViewById(R.id.tv_count_down) }
    private val tvOpenPush : StrokePaddingTextView by lazy { findViewById(R.id.tv_open_push) }
    /**
     * The stroke width is set once, on the first access to the title.
     */
    private val tvTitle: StrokePaddingTextView by lazy {
        findViewById<StrokePaddingTextView>(R.id.tv_title).apply {
            setStrokeWidth(4.0f)
        }
    }
    private val tvContent: StrokePaddingTextView by lazy { findViewById(R.id.tv_content) }
    private val ivCountDownBg: ImageView by lazy { findViewById(R.id.iv_count_down_bg) }
    private val ivNoMoreTipsBg: ImageView by lazy { findViewById(R.id.iv_no_more_tips_bg) }

    init {
        // The layout must be inflated into this view before any lazy field is read, because each
        // one resolves its child with findViewById on first use.
        LayoutInflater.from(context).inflate(R.layout.discovery_no_more_view, this)

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        // 解锁新角色按钮点击
        tvUnlock.setOnClickListener { unlockNewCharacters?.invoke() }
        // 回到角色页按钮点击
        tvToChatList.setOnClickListener { toChatList?.invoke() }
        // 回到首页按钮点击
        tvBackToStart.setOnClickListener { backToStart?.invoke() }
        // 引导开启通知点击事件
        tvOpenPush.setOnClickListener { openPush?.invoke() }
    }

    fun hideBottomButtons() {
        tvUnlock.visibility = View.GONE
        tvToChatList.visibility = View.GONE
        tvBackToStart.visibility = View.GONE

    }

    /**
     * 隐藏无更多角色提示背景
     */
    fun hideNoMoreTipsBg() {
        ivNoMoreTipsBg.visibility = View.GONE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // This runs on every layout pass because the gradient depends on the title's width, which
        // is still 0 until it has been measured.
        applyTitleGradient()
    }

    /**
     * 给tvTitle设置渐变色
     */
    fun applyTitleGradient() {
        val gradientColors = intArrayOf(
            ContextCompat.getColor(context, R.color.color_ff5b87),
            ContextCompat.getColor(context, R.color.color_ffa0bb),
            ContextCompat.getColor(context, R.color.color_ffc4d6)
        )
        // The stops match gradientColors by index: the first colour at the start, the second at
        // 43% of the width and the third at the end.
        val positionColors = floatArrayOf(0.0f, 0.43f, 1.0f)

        // The gradient runs from x=0 to the title's width. For a width of 300 px, the middle
        // colour falls at x=129, and CLAMP repeats the end colours beyond that range.
        val gradient = LinearGradient(
            0f, 0f,
            tvTitle.width.toFloat(), 0f,
            gradientColors, positionColors,
            Shader.TileMode.CLAMP
        )

        tvTitle.paint.shader = gradient

        // A new shader on the paint only shows once the view is redrawn.
        tvTitle.invalidate()
    }

    /**
     * 显示无更多角色提示背景
     */
    fun showNoMoreTipsBg() {
        ivNoMoreTipsBg.visibility = View.VISIBLE
    }

    /**
     * Exactly one of the unlock and chat-list buttons is shown, and the back-to-start button is
     * left unchanged.
     */
    fun setBottomBtnStyle(isUnlock: Boolean) {
        if (isUnlock) {
            tvUnlock.visibility = View.VISIBLE
            tvToChatList.visibility = View.GONE
        } else {
            tvUnlock.visibility = View.GONE
            tvToChatList.visibility = View.VISIBLE
        }
    }

    /**
     * The first flag picks the background image and width, and shows or hides the push button. The
     * second flag then shows or hides the whole countdown group.
     */
    fun setCountDownStyle(isShowPushGuid : Boolean = false,isShowCountDown : Boolean){
        if(isShowPushGuid){
            tvOpenPush.visibility = View.VISIBLE
            ivCountDownBg.setImageResource(R.drawable.ic_count_down_bg_with_push)
            ivCountDownBg.layoutParams.apply {
                width = context.resources.getDimensionPixelOffset(R.dimen.dp_309)
            }
        }else{
            tvOpenPush.visibility = View.GONE
            ivCountDownBg.setImageResource(R.drawable.ic_count_down_bg_normal)
            ivCountDownBg.layoutParams.apply {
                width = context.resources.getDimensionPixelOffset(R.dimen.dp_279)
            }
        }

        if(isShowCountDown){
            tvCountDown.visibility = View.VISIBLE
            ivCountDownBg.visibility = View.VISIBLE
        }else{
            tvCountDown.visibility = View.GONE
            ivCountDownBg.visibility = View.GONE
            // When the countdown is hidden, the push button is hidden too, even if isShowPushGuid
            // was true.
            tvOpenPush.visibility = View.GONE
        }
    }


    fun setCountDownText(text: String) {
        tvCountDown.text = text
    }

    fun setTvContent(text: String? = null) {
        // A null or empty text hides the content view instead of showing a blank line.
        if (text.isNullOrEmpty()) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = text
        }
    }

    fun setTvTitle(text: String) {
        tvTitle.text = text
    }
}
