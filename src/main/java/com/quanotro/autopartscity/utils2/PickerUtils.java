/*
 * Builds bottom-anchored NumberPicker dialogs in code and reports the confirmed choice to
 * whichever listener the constructor received; the other two listeners stay null and their results
 * are skipped. The multi-column picker cascades: changing the first wheel refills the second from
 * two, and the second refills the third from three. Missing or empty lists show as one blank row.
 * show builds the cancel/title/ok bar above the wheels and runs the confirm action after
 * dismissing. getDate chains a date dialog and, optionally, a time dialog on one Calendar.
 */
package com.quanotro.autopartscity.utils2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Bottom pickers: one column of options, two or three linked columns (province, city, area), or a
 * date with an optional time. The choice is handed to the listener given to the constructor.
 */
public class PickerUtils {

    /**
     * Receives the chosen text and its index in the list given to the one-column addPicker.
     */
    public interface onBackSingleDataListener {
        void getSingleData(String data, int position);
    }

    /** data is the chosen names joined, for example "浙江省温州市鹿城区". */
    public interface onBackSelectCityListener {
        void getSelectData(String data, int one, int two);

        void getSelectData(String data, int one, int two, int three);
    }

    public interface onBackDateListener {
        void getDate(Date date);
    }

    /**
     * Used only by getDate; the addPicker methods use their own context argument instead.
     */
    private final Context context;
    private onBackSingleDataListener singleListener;
    private onBackSelectCityListener selectListener;
    private onBackDateListener dateListener;

    public PickerUtils(Context context, onBackSingleDataListener listener) {
        this.context = context;
        this.singleListener = listener;
    }

    public PickerUtils(Context context, onBackSelectCityListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public PickerUtils(Context context, onBackDateListener listener) {
        this.context = context;
        this.dateListener = listener;
    }

    /**
     * One column. The colours are the title's, the background's and the cancel text's; -1 as title
     * colour keeps the default dark grey.
     */
    public void addPicker(Context context, int titleColor, int bgColor, int cancelColor, String okText,
                          String cancelText, String title, List<String> items) {
        final NumberPicker picker = newPicker(context);
        setValues(picker, items);
        show(context, title, titleColor, bgColor, cancelColor, okText, cancelText,
                new NumberPicker[]{picker}, () -> {
                    // An empty list still shows one blank row, but confirming that row reports
                    // nothing.
                    if (items.isEmpty()) return;
                    int i = picker.getValue();
                    // getValue equals the index in items, because setValues maps the names
                    // one-to-one starting at 0.
                    if (singleListener != null) singleListener.getSingleData(items.get(i), i);
                });
    }

    public void addPicker(Context context, String title, int titleColor, int bgColor, int cancelColor,
                          List<String> one, List<? extends List<String>> two) {
        addPicker(context, title, titleColor, bgColor, cancelColor, one, two, null);
    }

    public void addPicker(Context context, String title, int titleColor, int bgColor, int cancelColor,
                          List<String> one, List<? extends List<String>> two,
                          List<? extends List<? extends List<String>>> three) {
        final NumberPicker p1 = newPicker(context);
        final NumberPicker p2 = newPicker(context);
        // three decides the column count: null gives two wheels and the two-index callback,
        // otherwise a third wheel is created.
        final NumberPicker p3 = three == null ? null : newPicker(context);
        setValues(p1, one);
        // Refills the third wheel from three[p1][p2]. at() turns any missing level into an empty
        // list, which setValues shows as one blank row.
        final Runnable fillThree = () -> {
            if (p3 != null) setValues(p3, at(at(three, p1.getValue()), p2.getValue()));
        };
        // Refilling the second wheel resets it to row 0, so the third wheel must be refilled
        // afterwards to match.
        final Runnable fillTwo = () -> {
            setValues(p2, at(two, p1.getValue()));
            fillThree.run();
        };
        // Fills the dependent wheels once for the first wheel's starting row 0 before the dialog
        // opens.
        fillTwo.run();
        // The programmatic setValue inside setValues does not notify these listeners, so only the
        // user's scrolling starts a cascade.
        p1.setOnValueChangedListener((picker, oldVal, newVal) -> fillTwo.run());
        p2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThree.run());
        NumberPicker[] pickers = p3 == null ? new NumberPicker[]{p1, p2} : new NumberPicker[]{p1, p2, p3};
        show(context, title, titleColor, bgColor, cancelColor, "确定", "取消", pickers, () -> {
            // Nothing is reported when the first list is empty or no city listener was set.
            if (one.isEmpty() || selectListener == null) return;
            int a = p1.getValue(), b = p2.getValue();
            // For example, one ["浙江省"] and two [["温州市"]] with a = 0 and b = 0 give "浙江省温州市". A
            // blank row adds "" through name().
            String text = one.get(a) + name(at(two, a), b);
            if (p3 == null) {
                selectListener.getSelectData(text, a, b);
            } else {
                int c = p3.getValue();
                selectListener.getSelectData(text + name(at(at(three, a), b), c), a, b, c);
            }
        });
    }

    /** A date, then the time of day when withTime is set; seconds are zero. */
    public void getDate(String title, boolean withTime) {
        // Opens on today's date. The same Calendar collects the picked date and then the time.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(context, (view, year, month, day) -> {
            // Zeroes the time of day, so a date-only result is midnight in the default time zone.
            calendar.set(year, month, day, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (!withTime) {
                if (dateListener != null) dateListener.getDate(calendar.getTime());
                return;
            }
            // The time dialog opens at the current hour and minute in 24-hour mode and writes only
            // the hour and minute into the Calendar.
            TimePickerDialog timeDialog = new TimePickerDialog(context, (v, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                if (dateListener != null) dateListener.getDate(calendar.getTime());
            }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
            timeDialog.setTitle(title);
            timeDialog.show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle(title);
        dateDialog.show();
    }

    /** The list at index i of a list of lists, or an empty list. */
    private static List<?> at(List<?> list, int i) {
        // A null list, an index out of range or an element that is not a List each give the empty
        // list instead of throwing.
        if (list == null || i < 0 || i >= list.size() || !(list.get(i) instanceof List)) return Collections.emptyList();
        return (List<?>) list.get(i);
    }

    private static String name(List<?> names, int i) {
        // An index past the end or a null entry gives "", so a blank placeholder row adds nothing
        // to the joined text.
        return i < names.size() && names.get(i) != null ? String.valueOf(names.get(i)) : "";
    }

    private static NumberPicker newPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening the
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Width 0 with weight 1 shares the row equally among the wheels.
        picker.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void setValues(NumberPicker picker, List<?> names) {
        List<String> values = new ArrayList<>();
        for (Object o : names) values.add(o == null ? "" : String.valueOf(o));
        // NumberPicker needs at least one row, so an empty list becomes a single blank entry.
        if (values.isEmpty()) values.add("");
        // Clearing the old labels before changing the range keeps a shorter old array from being
        // indexed past its end when the range grows. The new labels are set only after min and max
        // match their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(0);
    }

    private static void show(Context context, String title, int titleColor, int bgColor, int cancelColor,
                             String okText, String cancelText, NumberPicker[] pickers, Runnable onOk) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);

        LinearLayout bar = new LinearLayout(context);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = barText(context, cancelText, cancelColor, pad);
        // -1 is also the int value of Color.WHITE, so an opaque white title cannot be requested;
        // it shows as dark grey.
        TextView titleView = barText(context, title, titleColor == -1 ? Color.parseColor("#333333") : titleColor, pad);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleView.setGravity(Gravity.CENTER);
        TextView ok = barText(context, okText, Color.parseColor("#1E88E5"), pad);
        bar.addView(cancel);
        bar.addView(titleView);
        bar.addView(ok);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker picker : pickers) wheels.addView(picker);
        root.addView(wheels);

        cancel.setOnClickListener(v -> dialog.dismiss());
        // The dialog is dismissed first, and the confirm action runs only from this button, never
        // on cancel or back.
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            onOk.run();
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width make the root layout
            // sit as a sheet at the foot of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static TextView barText(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
