/*
 * Builds a table from calendar month mode ordinals to small case numbers, filled once when the
 * class loads.
 */
package app.panel;

import com.baidu.newapp.widget.calendar.CalendarMonthMode;

// Maps CalendarMonthMode ordinals to switch case indices.
public final class CalendarMonthModeSwitchMap {
    public static final int[] $SwitchMap$com$baidu$newapp$widget$calendar$CalendarMonthMode;

    static {
        // The array is sized by the enum's value count; any mode not set below keeps 0, which
        // matches none of cases 1 to 3.
        int[] iArr = new int[CalendarMonthMode.values().length];
        iArr[CalendarMonthMode.EVERY_DAY.ordinal()] = 1;
        iArr[CalendarMonthMode.EVERY_WEEK.ordinal()] = 2;
        iArr[CalendarMonthMode.ONCE.ordinal()] = 3;
        $SwitchMap$com$baidu$newapp$widget$calendar$CalendarMonthMode = iArr;
    }
}
