/*
 * A RelativeLayout panel that inflates a template with an icon, title, close button and a vertical
 * list of sections, shows the PanelItem passed to setData, and turns the user's choices back into
 * JSON. setData stores the item, fills the icon and title, hands its sections to the OptionAdapter
 * and then notifies the callback. refresh re-picks the day or night icon, restyles the title and
 * redraws the list. getGuideQueryExtra wraps the item's id, name, type and the output of
 * buildSections under "frameBoot". Close clicks and option toggles go to the GuidePanelCallback
 * from setCallback; until one is set they are dropped.
 */
package com.baidu.newapp.widget.inputguide.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.decoration.GuidePanelCallback
import app.option.OptionAdapter
import app.panel.ButtonSection
import app.panel.GuideSetField
import app.panel.GuideTimeValue
import app.panel.PanelItem
import app.panel.PickerConfig
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.newapp.widget.calendar.CalendarMonthMode
import com.baidu.searchbox.skin.NightModeHelper
import com.facebook.drawee.view.SimpleDraweeView
import gesture.ScrollGuard
import org.json.JSONObject
import style.ViewUtils

class InputGuideTemplatePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private var callback: GuidePanelCallback? = null
    private var adapter: OptionAdapter? = null
    private var container: ViewGroup? = null
    private var contentContainer: ViewGroup? = null
    private var iconView: SimpleDraweeView? = null
    private var titleView: StrokePaddingTextView? = null
    private var closeButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var data: PanelItem? = null
    /**
     * Receives each non-null event that onInterceptTouchEvent sees; it never changes whether the
     * panel intercepts.
     */
    private val touchHelper = ScrollGuard(this)

    init {
        // attachToRoot is true, so the template's views become children of this panel and the
        // findViewById lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.guide_panel_template, this, true)
        container = findViewById(R.id.panel_container)
        contentContainer = findViewById(R.id.content_container)
        iconView = findViewById(R.id.panel_icon)
        titleView = findViewById(R.id.panel_title)
        closeButton = findViewById(R.id.panel_close)
        recyclerView = findViewById(R.id.section_list)
        val close = closeButton
        if (close != null) {
            close.setOnClickListener {
                callback?.onClose()
            }
        }
        val list = recyclerView
        if (list != null) {
            // Orientation 1 is vertical, with no reversed layout.
            list.setLayoutManager(LinearLayoutManager(context, 1, false))
        }
        val optionAdapter = OptionAdapter(context)
        // The callback field is read when the toggle happens, not when this lambda is created, so
        // a callback set after construction still gets toggles.
        optionAdapter.changeCallback = { checked: Boolean -> callback?.onToggle(checked) }
        this.adapter = optionAdapter
        val sectionList = recyclerView
        if (sectionList != null) {
            sectionList.setAdapter(optionAdapter)
        }
        val title = titleView
        if (title != null) {
            title.setStrokeWidth(0.5F)
        }

        // data is always null here, so only the title style and the list redraw take effect; the
        // icon waits for setData.
        this.refresh()
    }

    fun refresh() {
        val item = this.data
        if (item != null) {
            val icon = iconView
            if (icon != null) {
                // The night-mode choice is made only when this runs, so a theme switch shows the
                // other icon only after refresh is called again.
                icon.setImageURI(if (NightModeHelper.isNightMode()) item.iconDark else item.iconLight)
            }
        }

        val title = titleView
        if (title != null) {
            ViewUtils.applyStyle(title, R.dimen.Scale_TextDesc_L)
        }

        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }

    }

    fun setCallback(callback: GuidePanelCallback) {
        this.callback = callback
    }

    fun setData(item: PanelItem) {
        this.data = item
        val icon = iconView
        if (icon != null) {
            icon.setImageURI(if (NightModeHelper.isNightMode()) item.iconDark else item.iconLight)
        }

        val title = titleView
        if (title != null) {
            title.setText(item.name)
        }

        val optionAdapter = adapter
        if (optionAdapter != null) {
            // When the item has no sectionList, null is passed to the adapter.
            optionAdapter.setItems(item.sectionList?.sections)
        }

        // Runs after the views are updated, so the callback sees the panel already showing the new
        // item.
        callback?.onDataChanged(item)
    }

    /**
     * Collects the filled-in section values keyed by field name; time picker
     * text, time and period are also copied into [extra] when it is given.
     */
    fun buildSections(extra: JSONObject?): JSONObject {
        val result = JSONObject()
        val sections = data?.sectionList?.sections
        if (sections != null) {
            for (section in sections) {
                if (section is PickerConfig) {
                    val items = section.items ?: continue
                    for (item in items) {
                        val label = item.label
                        if (!label.isNullOrEmpty()) {
                            // A time picker becomes a nested object with text, time and period;
                            // any other item maps its name to its label, e.g. name "city" with
                            // label "X" gives "city":"X". Items with an empty label are skipped.
                            if ("timePicker" == item.type) {
                                val picker = JSONObject()
                                // extra gets the same keys flat, so if there are several time
                                // pickers, the last one's values win.
                                extra?.put("text", item.label)
                                picker.put("text", item.label)
                                val time = item.value as? GuideTimeValue
                                if (time != null) {
                                    picker.put("time", "${time.date} ${time.clock.format()}")
                                    extra?.put("time", "${time.date} ${time.clock.format()}")
                                    picker.put("period", this.toModeString(time.mode))
                                    extra?.put("period", this.toModeString(time.mode))
                                }

                                result.put(item.name, picker)
                            } else {
                                result.put(item.name, item.label)
                            }
                        }
                    }
                } else if (section is GuideSetField) {
                    // accumulate stores one value as a plain value and turns a repeated tag into a
                    // JSON array, e.g. a set of "a" and "b" gives tag:["a","b"]; continue skips
                    // the String case.
                    val values = section.cachedData as? Set<*>
                    if (values != null) {
                        for (value in values) {
                            result.accumulate(section.getTag(), value)
                        }
                        continue
                    }
                    // put replaces any earlier value stored under the same tag.
                    val text = section.cachedData as? String
                    if (text != null) {
                        result.put(section.getTag(), text)
                    }
                } else if (section is ButtonSection) {
                    val values = section.cachedData as? Set<*>
                    if (values != null) {
                        for (value in values) {
                            result.accumulate(section.getTag(), value)
                        }
                        continue
                    }
                    val text = section.cachedData as? String
                    if (text != null) {
                        result.put(section.getTag(), text)
                    }
                }
            }
        }

        return result
    }

    fun toModeString(mode: CalendarMonthMode): String {
        return when (mode) {
            CalendarMonthMode.EVERY_DAY -> "every_day"
            CalendarMonthMode.EVERY_WEEK -> "every_week"
            CalendarMonthMode.ONCE -> "once"
            else -> ""
        }
    }

    /**
     * Returns an empty object when no data is set; otherwise buildSections also writes time-picker
     * text, time and period at the top level beside "frameBoot".
     */
    fun getGuideQueryExtra(): Any {
        val extra = JSONObject()
        val item = data
        if (item != null) {
            val frame = JSONObject()
            frame.put("id", item.id)
            frame.put("name", item.name)
            frame.put("type", item.type)
            val sections = buildSections(extra)
            frame.put("sections", sections)
            extra.put("frameBoot", frame)
        }

        return extra
    }

    /**
     * Empty when there is no data or the item has no name.
     */
    fun getPanelTitle(): String {
        val item = data
        return if (item == null) {
            ""
        } else {
            val name = item.name
            name ?: ""
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            touchHelper.onTouchEvent(ev)
        }

        // The result always comes from the parent, so touchHelper only observes the gesture.
        return super.onInterceptTouchEvent(ev)
    }

    companion object
}
