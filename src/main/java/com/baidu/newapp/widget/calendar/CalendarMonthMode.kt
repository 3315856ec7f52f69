/*
 * Three repeat choices, declared in the order once, daily, weekly.
 */
package com.baidu.newapp.widget.calendar

/**
 * How often a date picked in the calendar repeats.
 */
enum class CalendarMonthMode {
    ONCE,
    EVERY_DAY,
    EVERY_WEEK
}
