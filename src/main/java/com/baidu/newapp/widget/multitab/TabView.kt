/*
 * A FrameLayout tab that inflates one layout into itself, holding a title, selected and unselected
 * icon views, and two background containers, then restyles them when applySelectedStyle or
 * applyUnselectedStyle is called. The two apply methods mirror each other. Both set the title
 * color, size and weight. When imageTab is set they swap the visible background container and hide
 * the title, and when buttonTab is set they give the title a fixed height, side padding and a
 * drawable background. If tabInfo is an ImageTabInfo, both then load a day or night icon URL
 * through loadTabImage. The flags, tabInfo and size/color fields are read only when an apply
 * method runs, so set them first.
 */
package com.baidu.newapp.widget.multitab

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.searchbox.skin.NightModeHelper
import com.facebook.drawee.view.SimpleDraweeView
import display.DisplayUtils
import app.tab.ImageTabInfo
import app.tab.TabInfo
import views.ViewUtils

open class TabView : FrameLayout {

    /**
     * Only an ImageTabInfo value leads the apply methods to load icons; null or any other TabInfo
     * skips icon loading.
     */
    var tabInfo: TabInfo? = null

    // 是否是图片样式的 tab
    var imageTab: Boolean = false

    // 是否是按钮样式的 tab
    var buttonTab: Boolean = false

    /**
     * Public so LottieMultiTabView can resize and restyle it directly while a page scrolls.
     */
    val titleView: StrokePaddingTextView

    private val selectedIconView: SimpleDraweeView

    private val unselectedIconView: SimpleDraweeView

    private val unselectedBgContainer: FrameLayout

    private val selectedBgContainer: FrameLayout

    /**
     * Treated as pixels, because it is passed with COMPLEX_UNIT_PX. LottieMultiTabView also reads
     * it, together with unselectedTabTextSize, to interpolate the font size.
     */
    var selectedTabTextSize: Int = ViewUtils.getDimen(
        this,
        R.dimen.home_page_tab_text_size_selected
    )

    var unselectedTabTextSize: Int = ViewUtils.getDimen(
        this,
        R.dimen.home_page_tab_text_size_unselected
    )

    /**
     * Holds a color resource ID rather than a color value. It is used only when buttonTab is set.
     */
    var selectedTabButtonTextColor: Int = R.color.home_page_button_tab_text_color_selected

    var unselectedButtonTabTextColor: Int = R.color.home_page_tab_color_selected

    /**
     * Applied as the title height only for button tabs.
     */
    var titleViewHeight: Int = ViewUtils.getDimen(
        this,
        R.dimen.home_page_button_tab_title_height
    )

    private val tabIconSize: Int = DisplayUtils.dp2px(24).toInt()

    /**
     * Left and right padding of the title in button style.
     */
    private val tabPadding: Int = DisplayUtils.dp2px(13).toInt()

    constructor(context: Context) : this(context, null, 0) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // With a non-null root, inflate attaches the layout's children to this view and returns
        // this view, so the lookups below search this tab's own subtree.
        val tabView = LayoutInflater.from(context).inflate(R.layout.material_home_tab_title, this)
        titleView = tabView.findViewById(R.id.multi_tab_item_title)
        selectedIconView = tabView.findViewById<SimpleDraweeView>(R.id.iv_background_select)
        unselectedIconView = tabView.findViewById<SimpleDraweeView>(R.id.iv_background_unselect)
        unselectedBgContainer = tabView.findViewById(R.id.unselect_bg_container)
        selectedBgContainer = tabView.findViewById(R.id.select_bg_container)
    }


    /**
     * Does nothing unless both URLs are non-blank, so the view keeps its previous image if either
     * is null or blank. The night URL is chosen when NightModeHelper reports night mode, e.g. day
     * "a" and night "b" in night mode loads "b". The mode is checked only at call time.
     */
    fun loadTabImage(iconView: SimpleDraweeView, day: String?, night: String?) {
        if (day == null || day.isBlank() || night == null || night.isBlank()) {
            return
        }

        iconView.setImageURI(
            if (NightModeHelper.isNightMode()) {
                night
            } else {
                day
            }
        )
    }

    /**
     * imageTab and buttonTab are checked independently, so both branches may run. Once hidden for
     * image tabs, the title is never made visible again by either apply method.
     */
    open fun applySelectedStyle() {
        // title
        ViewUtils.setTextColorRes(titleView, R.color.home_page_tab_color_selected)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTabTextSize.toFloat())
        titleView.setTypeface(Typeface.DEFAULT_BOLD)

        // background
        if (imageTab) {
            selectedBgContainer.visibility = VISIBLE
            unselectedBgContainer.visibility = GONE
            titleView.visibility = GONE
        }
        // Button tabs put the selected drawable on both the title and the selected container.
        if (buttonTab) {
            titleView.apply {
                strokeEffect = false
                ViewUtils.setTextColorRes(this, selectedTabButtonTextColor)
                gravity = Gravity.CENTER_VERTICAL
                height = titleViewHeight
                setPadding(tabPadding, 0, tabPadding, 0)
                ViewUtils.setBackgroundRes(this, R.drawable.home_page_button_tab_bg_selected)
            }

            selectedBgContainer.apply {
                ViewUtils.setBackgroundRes(this, R.drawable.home_page_button_tab_bg_selected)
            }
        }

        (tabInfo as? ImageTabInfo)?.let {
            loadTabImage(selectedIconView, it.selectedDayUrl(), it.selectedNightUrl())
        }
    }

    /**
     * Same steps as applySelectedStyle, but with unselected colors, sizes and drawables, a regular
     * typeface, and the unselected container shown.
     */
    open fun applyUnselectedStyle() {
        ViewUtils.setTextColorRes(titleView, R.color.home_page_tab_color_unselected)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTabTextSize.toFloat())
        titleView.setTypeface(Typeface.DEFAULT)
        if (imageTab) {
            selectedBgContainer.visibility = GONE
            unselectedBgContainer.visibility = VISIBLE
            titleView.visibility = GONE
        }
        if (buttonTab) {
            titleView.apply {
                strokeEffect = false
                ViewUtils.setTextColorRes(this, unselectedButtonTabTextColor)
                gravity = Gravity.CENTER_VERTICAL
                height = titleViewHeight
                setPadding(tabPadding, 0, tabPadding, 0)
                ViewUtils.setBackgroundRes(this, R.drawable.home_page_button_tab_bg_unselected)
            }

            unselectedBgContainer.apply {
                ViewUtils.setBackgroundRes(this, R.drawable.home_page_button_tab_bg_unselected)
            }
        }

        (tabInfo as? ImageTabInfo)?.let {
            loadTabImage(unselectedIconView, it.unselectedDayUrl(), it.unselectedNightUrl())
        }
    }
}
