/*
 * Lets the user pick a start and an end date, each through a PickerUtils dialog that writes the
 * date as yyyy-MM-dd into its text view. The Done button returns both strings under "start" and
 * "end" with result code 11 once both are set, and the clear button empties them.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PickerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectRangeTimeActivity extends BaseActivity2 {
    /**
     * The two date views are the only place the chosen dates are kept, and their text is what gets
     * returned.
     */
    private TextView tv_select_start_date, tv_select_end_date, tv_clear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_range_time;
    }

    @Override
    protected void initView() {
        setTitleText("选择起止日期");
        setRightText("完成").setOnClickListener(this);

        tv_select_start_date = (TextView) findViewById(R.id.tv_select_start_date);
        tv_select_end_date = (TextView) findViewById(R.id.tv_select_end_date);
        tv_clear = (TextView) findViewById(R.id.tv_clear);

        tv_select_start_date.setOnClickListener(this);
        tv_select_end_date.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing leaves the screen open, and Done then refuses until both dates are picked
        // again.
        if (id==R.id.tv_clear){
            tv_select_start_date.setText("");
            tv_select_end_date.setText("");
        }else if (id==R.id.tv_right){
            // Both values are trimmed and checked in order, so when neither is set only the
            // start-date toast shows.
            String s = tv_select_start_date.getText().toString().trim();
            String e = tv_select_end_date.getText().toString().trim();
            if (TextUtils.isEmpty(s)){
                MyUtils.showToast(getMActivity() , "请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(e)){
                MyUtils.showToast(getMActivity() , "请选择结束时间");
                return;
            }
            setResult(11 , new Intent().putExtra("end", e).putExtra("start", s));
            finish();
        }else if (id== R.id.tv_select_start_date){
            new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    // A new SimpleDateFormat is created for each pick, using the default locale
                    // and time zone, with a four-digit year and a zero-padded month and day.
                    String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_select_start_date.setText(format);
                }
            }).getDate("选择开始时间" , false);
        }else if (id==R.id. tv_select_end_date){
            new PickerUtils(getMActivity(), new PickerUtils.onBackDateListener() {
                @Override
                public void getDate(Date date) {
                    String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_select_end_date.setText(format);
                }
            }).getDate("选择结束时间" , false);
        }
    }
}
