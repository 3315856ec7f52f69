/*
 * Formats timestamps for display: formatRelativeTime compares the time with local-day boundaries
 * and passes times from the past week to formatWeekDay, which maps the calendar weekday through
 * weekdayName to string resources.
 */
package app.timeformat

import android.content.Context
import com.wantalk.xiaoyan.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 返回 Calendar.DAY_OF_WEEK（1..7）对应的星期名称，超出范围时返回空串。
 */
fun weekdayName(dayOfWeek: Int, context: Context): String {
    // Ordered so that index dayOfWeek - 1 matches Calendar.SUNDAY = 1 through SATURDAY = 7.
    val weekDays = arrayOf(
        context.getString(R.string.sunday),
        context.getString(R.string.monday),
        context.getString(R.string.tuesday),
        context.getString(R.string.wednesday),
        context.getString(R.string.thursday),
        context.getString(R.string.friday),
        context.getString(R.string.saturday)
    )

    return if (dayOfWeek in 1..7) weekDays[dayOfWeek - 1] else ""
}

/**
 * 把时间戳（秒）格式化为“HH:mm / 昨天 HH:mm / 星期 / MM-dd / yyyy-MM-dd”样式。
 */
fun formatRelativeTime(timeSeconds: Long, ctx: Context): String {
    val timeMillis = timeSeconds * 1000L

    val calendar = Calendar.getInstance()
    // Truncates now to local midnight; the later boundaries step back from it.
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    val startOfToday = calendar.timeInMillis

    calendar.add(Calendar.DATE, -1)
    val startOfYesterday = calendar.timeInMillis

    // Eight days before today's midnight, because the calendar already sits at yesterday.
    calendar.add(Calendar.DATE, -7)
    val sevenDaysAgo = calendar.timeInMillis

    calendar.add(Calendar.DATE, 1)
    // January 1 of the year of the day seven days back; on Jan 3 that is last year's.
    calendar.set(Calendar.DAY_OF_YEAR, 1)
    val startOfYear = calendar.timeInMillis



    // Checked newest first; times from today's midnight on, future ones included, show only the
    // clock.
    return when {
        timeMillis >= startOfToday -> {
            SimpleDateFormat("HH:mm").format(Date(timeMillis))
        }
        timeMillis >= startOfYesterday -> {
            SimpleDateFormat("昨天 HH:mm").format(Date(timeMillis))
        }
        timeMillis >= sevenDaysAgo -> return timeMillis.formatWeekDay(ctx)
        timeMillis >= startOfYear -> SimpleDateFormat("MM-dd").format(Date(timeMillis))
        else -> SimpleDateFormat("yyyy-MM-dd").format(Date(timeMillis))
    }
}

/**
 * 将时间戳（毫秒）转换为星期显示
 */
fun Long.formatWeekDay(ctx: Context): String {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(this)
    val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

    return weekdayName(dayOfWeek, ctx)
}
