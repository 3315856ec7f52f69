/*
 * Draws a page's top bar: a frame that inflates its own layout and lazily finds its root row,
 * title and back and close buttons by id. Callers push state either as a navigation UI state
 * through applyUiState or as a page top bar state through bindState, which maps it to the UI state
 * and then lays a light or dark style over it. The chosen mode is remembered between calls.
 */
package com.baidu.newapp.browser.landing.topbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.wantalk.xiaoyan.R
import navigation.state.BackNavState
import navigation.state.CloseNavState
import navigation.state.NavIconState
import navigation.state.TitleState
import navigation.state.TopBarUiState
import topbarmodel.TopBarState

class TopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each lazy finder looks up a child by id, so none may be read before the inflate in init; the
     * buttons get their icons and click listeners only when the property is first read.
     */
    private val rootLayout: LinearLayout by lazy { RootLayoutFinder(this).invoke() }
    private val titleView: TextView by lazy { TitleViewFinder(this)() }
    val backBtn: ImageView by lazy { BackButtonFinder(this)() }
    val closeBtn: ImageView by lazy { CloseButtonFinder(this)() }

    init {
        val layoutId = R.layout.landing_top_bar
        inflate(context, layoutId, this)
        // Reading rootLayout here forces its finder to run once, applying the bottom gravity right
        // after inflate.
        rootLayout
    }

    // 抽成函数来创建/绑定 backBtn
    private class BackButtonFinder(
        private val topBar: TopBarView
    ) : () -> ImageView {
        override fun invoke(): ImageView {
            // 把 leftArrow 找出来
            val imageView = topBar.findViewById<ImageView>(R.id.topBackArrowBtn)
            // 绑上箭头图标
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    R.drawable.top_bar_arrow_icon,
                    null
                )
            )
            // With the as? cast, a context that is not itself an Activity, such as a wrapper,
            // makes the click do nothing.
            imageView.setOnClickListener { (topBar.context as? Activity)?.onBackPressed() }
            return imageView
        }
    }

    private class CloseButtonFinder(
        private val topBar: TopBarView
    ) : () -> ImageView {
        override fun invoke(): ImageView {
            // 把 close 按钮找出来
            val imageView = topBar.findViewById<ImageView>(R.id.topCloseBtn)
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    R.drawable.top_bar_close_icon,
                    null
                )
            )
            // Unlike the back arrow, this ends the activity outright instead of going through back
            // handling.
            imageView.setOnClickListener { (topBar.context as? Activity)?.finish() }
            return imageView
        }
    }

    // 抽成函数来创建/定位 rootLayout
    private class RootLayoutFinder(
        private val topBar: TopBarView
    ) : () -> LinearLayout {
        override fun invoke(): LinearLayout {
            // 把 rootLayout 找出来
            val linearLayout = topBar.findViewById<LinearLayout>(R.id.topBarRoot)
            // Gravity is set only when the row's params are of the cast type; bottom gravity keeps
            // the row at the foot of the frame.
            val lp = linearLayout.layoutParams as? LayoutParams
            lp?.gravity = Gravity.BOTTOM
            linearLayout.layoutParams = lp
            return linearLayout
        }
    }

    // 抽成函数来创建/定位 titleView
    private class TitleViewFinder(
        private val topBar: TopBarView
    ) : () -> TextView {
        override fun invoke(): TextView {
            // 把 titleView 找出来
            return topBar.findViewById<TextView>(R.id.topBarTitle)


        }
    }

    fun updateNavIcon(state: NavIconState) {
        // A state that is neither of these classes leaves both buttons as they are.
        when (state) {
            is BackNavState -> {
                // 当是 BackState 时，只展示 backBtn，隐藏 closeBtn
                closeBtn.visibility = GONE
                backBtn.visibility  = VISIBLE
            }
            is CloseNavState -> {
                // 当是 CloseState 时，只展示 closeBtn，隐藏 backBtn
                closeBtn.visibility = VISIBLE
                backBtn.visibility  = GONE
            }
        }
    }

    /**
     * bindState calls applyStyle after this, so in that path the background and title colour set
     * here are overridden.
     */
    fun applyUiState(navBarUiState: TopBarUiState) {
        // Bar 可见性
        setBarVisible(navBarUiState.isShow)
        setBackgroundColor(navBarUiState.bgColor)
        // 更新导航图标
        updateNavIcon(navBarUiState.leftBtn)
        // 应用标题样式
        applyTitle(navBarUiState.title)
    }

    fun setBarVisible(visible: Boolean) {
        if (visible) {
            // Showing the bar drops any click listener; hiding disables it and removes it from
            // layout without touching listeners.
            setOnClickListener(null)
            isEnabled = true
            visibility = VISIBLE
        } else {
            isEnabled = false
            visibility = GONE
        }
    }

    fun applyTitle(state: TitleState) {
        titleView.text = state.text
        titleView.setTextColor(state.textColor)
    }

    // The detail page's names: its top bar state (topbarmodel) is drawn through applyUiState, in the
    // page's light or dark style.
    private var night = false

    fun bindState(state: TopBarState?) {
        // A null state leaves the bar untouched. Any navIcon other than "close", for example
        // "back" or null, shows the back arrow.
        state ?: return
        applyUiState(
            TopBarUiState(
                isShow = state.show,
                bgLightColor = state.colors.lightColor,
                bgNightColor = state.colors.nightColor,
                leftBtn = if (state.navIcon == "close") CloseNavState else BackNavState,
                title = TitleState(state.title, state.titleColor),
            )
        )
        // Runs after applyUiState so the style wins; it reuses the last mode set through
        // applyStyle, which starts as light.
        applyStyle(state, night)
    }

    /** The dark style ([isNight]): white title and buttons over the night colour; a bar without background stays clear. */
    fun applyStyle(state: TopBarState, isNight: Boolean) {
        night = isNight
        // Example: night with showBackground false gives a white title and buttons over a
        // transparent bar; light mode uses titleColor and lightColor instead.
        val tint = if (isNight) Color.WHITE else state.titleColor
        titleView.setTextColor(tint)
        backBtn.setColorFilter(tint)
        closeBtn.setColorFilter(tint)
        val background = if (isNight) state.colors.nightColor else state.colors.lightColor
        setBackgroundColor(if (state.showBackground) background else Color.TRANSPARENT)
    }

    /**
     * This also resets the remembered mode, so later bindState calls draw the light style.
     */
    fun resetStyle(state: TopBarState) = applyStyle(state, false)
}
