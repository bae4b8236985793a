package com.quanotro.autopartscity.utils2;

import com.quanotro.autopartscity.ui.second.mvp.domain.DayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The days of the current week (Monday to Sunday) and of the current month, in order.
 */
public class DateUtils {

    public static List<DayBean> getWeekData() {
        Calendar calendar = Calendar.getInstance();
        // Monday of this week; Sunday belongs to the week that ends on it.
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return days(calendar, 7);
    }

    public static List<DayBean> getMonthData() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return days(calendar, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static List<DayBean> days(Calendar from, int count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<DayBean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new DayBean(format.format(from.getTime())));
            from.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
