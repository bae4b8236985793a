/*
 * Shows a full-screen filter where the user picks one employee and a date range, writing each
 * choice straight into the fields of the hosting GradeCalcActivity (timeType, startTime, endTime,
 * employee). The employee and custom-range rows open other activities for a result (request codes
 * 13 and 11), so those results arrive in the activity's onActivityResult rather than here. The
 * today, week and month buttons set a preset code and let selectText fill in the start and end
 * dates. Confirming dismisses and fires the callback with code 1 only, so the receiver has to read
 * the range and employee back from the activity's own fields.
 */
package com.quanotro.autopartscity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.activity.GradeCalcActivity;
import com.quanotro.autopartscity.ui.second.activity.SelectRangeTimeActivity;
import com.quanotro.autopartscity.ui.second.activity.WorkerSearchActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.DayBean;
import com.quanotro.autopartscity.utils2.DateUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class EmployeeLimitDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_person_name;
    private TextView tv_select_time_duration;

    private TextView tv_btn_today;
    private TextView tv_btn_week;
    private TextView tv_btn_month;

    /**
     * Preset range code, kept equal to activity.timeType by every button handler; -1 means no
     * preset is chosen, either because nothing is picked or because a custom range was set through
     * setTime.
     */
    private int clacType = -1;//0:今天  1:周 2:月

    private DialogCallback callback;

    public EmployeeLimitDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_employee_limit, null);
        tv_select_time_duration = inflate.findViewById(R.id.tv_select_time_duration);
        tv_btn_today = inflate.findViewById(R.id.tv_btn_today);
        tv_btn_week = inflate.findViewById(R.id.tv_btn_week);
        tv_btn_month = inflate.findViewById(R.id.tv_btn_month);
        tv_person_name = inflate.findViewById(R.id.tv_person_name);

        tv_btn_today.setOnClickListener(this);
        tv_btn_week.setOnClickListener(this);
        tv_btn_month.setOnClickListener(this);

        tv_select_time_duration.setOnClickListener(this);

        inflate.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        inflate.findViewById(R.id.tv_reset).setOnClickListener(this);
        inflate.findViewById(R.id.tv_sure).setOnClickListener(this);
        inflate.findViewById(R.id.tv_select_time_duration).setOnClickListener(this);
        inflate.findViewById(R.id.ll_select_person).setOnClickListener(this);

        return initMatchMatchDialog(inflate, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    /**
     * Only changes the label; the picked employee itself is held on the activity, not in this
     * dialog.
     */
    public void setEmployeeNameText(String employeeNameText) {
        tv_person_name.setText(employeeNameText);
    }

    /**
     * For a custom range: with clacType at -1, selectText only greys out all three buttons and
     * writes no dates, so activity.startTime and endTime stay as the caller left them and just the
     * shown text changes.
     */
    public void setTime(String time) {
        GradeCalcActivity activity = (GradeCalcActivity) context;
        clacType = -1;
        activity.timeType = -1;
        selectText();
        tv_select_time_duration.setText(time);
    }

    @Override
    public void onClick(View v) {
        // The cast runs for every click, even dismiss, so this dialog only works when its context
        // is a GradeCalcActivity; any other host throws ClassCastException here.
        GradeCalcActivity activity = (GradeCalcActivity) context;
        switch (v.getId()) {
            // Single-selection employee search scoped by the groupId and shopId stored in SpUtils,
            // each defaulting to an empty string when absent; the result comes back with request
            // code 13.
            case R.id.ll_select_person:
                ((Activity) context).startActivityForResult(new Intent(context, WorkerSearchActivity.class)
                        .putExtra("groupId", SpUtils.getString(context, "groupId", ""))
                        .putExtra("shopId", SpUtils.getString(context, "shopId", ""))
                        .putExtra("title", "选择员工")
                        .putExtra("single", true), 13
                );
                break;

            case R.id.tv_select_time_duration:
                ((Activity) context).startActivityForResult(new Intent(context, SelectRangeTimeActivity.class), 11);
                break;

            case R.id.tv_btn_today:
                clacType = 0;
                activity.timeType = 0;
                selectText();
                break;

            case R.id.tv_btn_week:
                clacType = 1;
                activity.timeType = 1;
                selectText();
                break;

            case R.id.tv_btn_month:
                clacType = 2;
                activity.timeType = 2;
                selectText();
                break;

            // Setting clacType to 0 and calling selectText highlights the today button and briefly
            // writes today's dates, but the lines below then clear timeType, startTime, endTime,
            // employee and both labels. The net result is a cleared filter with the today button
            // still drawn as selected.
            case R.id.tv_reset:
                clacType = 0;
                selectText();
                tv_person_name.setText("");
                activity.timeType = -1;
                activity.startTime = "";
                activity.endTime = "";
                activity.employee = null;
                tv_select_time_duration.setText("");
                break;

            // Only code 1 is passed; the chosen range and employee are read from the activity's
            // fields, which the handlers above have already updated.
            case R.id.tv_sure:
                dismissDialog();
                if (callback != null) callback.onCallBack(1);
                break;

            case R.id.iv_dismiss:
                dismissDialog();
                break;
        }
    }

    /**
     * Restyles the three preset buttons so only the one matching clacType is filled and white,
     * then, for codes 0 to 2, stores the matching range on the activity and shows it as
     * "start-end".
     */
    private void selectText() {
        GradeCalcActivity activity = (GradeCalcActivity) context;
        tv_btn_today.setBackgroundResource(clacType == 0 ? R.drawable.main_color_2 : R.drawable.cccc_line_2);
        tv_btn_week.setBackgroundResource(clacType == 1 ? R.drawable.main_color_2 : R.drawable.cccc_line_2);
        tv_btn_month.setBackgroundResource(clacType == 2 ? R.drawable.main_color_2 : R.drawable.cccc_line_2);
        tv_btn_today.setTextColor(clacType == 0 ? Color.WHITE : Color.parseColor("#999999"));
        tv_btn_week.setTextColor(clacType == 1 ? Color.WHITE : Color.parseColor("#999999"));
        tv_btn_month.setTextColor(clacType == 2 ? Color.WHITE : Color.parseColor("#999999"));

        // Start and end are the same day in the default time zone, so the label reads that
        // yyyy-MM-dd date twice, joined by a hyphen.
        if (clacType == 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            activity.startTime = simpleDateFormat.format(calendar.getTime());
            activity.endTime = simpleDateFormat.format(calendar.getTime());
            tv_select_time_duration.setText(activity.startTime + "-" + activity.endTime);
        } else if (clacType == 1) {
            // The first and last entries of the week list give the bounds; an empty list would
            // throw IndexOutOfBoundsException on get(0).
            List<DayBean> weekData = DateUtils.getWeekData();
            activity.startTime = weekData.get(0).time;
            activity.endTime = weekData.get(weekData.size() - 1).time;
            tv_select_time_duration.setText(activity.startTime + "-" + activity.endTime);
        } else if (clacType == 2) {
            // Same first-and-last rule as the week branch, using the month list.
            List<DayBean> monthData = DateUtils.getMonthData();
            activity.startTime = monthData.get(0).time;
            activity.endTime = monthData.get(monthData.size() - 1).time;
            tv_select_time_duration.setText(activity.startTime + "-" + activity.endTime);
        }
    }
}
