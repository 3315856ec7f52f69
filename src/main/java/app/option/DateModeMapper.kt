/*
 * Maps mode name strings to date mode picker items in input order.
 */
package app.option

import com.baidu.newapp.widget.calendar.CalendarMonthMode
import com.baidu.newapp.widget.inputguide.view.time.InputGuideDateModeView

/**
 * 日期模式转换器
 */
object DateModeMapper {
    @JvmStatic
    fun toDateModes(modes: List<String>?): Array<InputGuideDateModeView.ModeItem> {
        // Null or empty input falls back to a single ONCE item.
        return if (modes == null || modes.isEmpty()) {
            arrayOf(InputGuideDateModeView.ModeItem(CalendarMonthMode.ONCE, "仅单次"))
        } else {
            val result = mutableListOf<InputGuideDateModeView.ModeItem>()
            for (mode in modes) {
                // Unknown names are skipped and repeats are kept, so ["every_week", "x", "once"]
                // gives EVERY_WEEK then ONCE, and a list of only unknown names gives an empty
                // array.
                when (mode) {
                    "once" -> result.add(InputGuideDateModeView.ModeItem(CalendarMonthMode.ONCE, "仅单次"))
                    "every_day" -> result.add(InputGuideDateModeView.ModeItem(CalendarMonthMode.EVERY_DAY, "每天"))
                    "every_week" -> result.add(InputGuideDateModeView.ModeItem(CalendarMonthMode.EVERY_WEEK, "每周"))
                }
            }
            result.toTypedArray()
        }
    }
}
