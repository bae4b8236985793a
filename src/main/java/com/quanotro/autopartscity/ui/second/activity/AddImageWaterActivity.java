/*
 * Stamps a chosen photo with the current time, date, weekday and stored shop name, shows it, and
 * returns the stamped file to the caller. initData loads the image from the "path" extra and draws
 * the text into a mutable copy that the onClick save handler later writes to a file.
 */
package com.quanotro.autopartscity.ui.second.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.BaseActivity2;
import com.quanotro.autopartscity.utils2.AtyUtils;
import com.quanotro.autopartscity.utils2.ImageSizeUtil;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 图片添加水印
 */
public class AddImageWaterActivity extends BaseActivity2 {
    private ImageView iv_just_show_image;
    /**
     * Mutable stamped copy; onClick saves it, so it has to have been drawn in initData first.
     */
    private Bitmap smallBitmap;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_image_select;
    }

    @Override
    protected void initView() {
        iv_just_show_image = findViewById(R.id.iv_just_show_image);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_sure_2_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("path");
        // Loads the image through ImageSizeUtil with a 1000 by 1000 target to keep it small.
        Bitmap smallBitmap1 = ImageSizeUtil.getSmallBitmap(path, 1000, 1000);
        // A Canvas can only draw on a mutable bitmap, so the decoded image is copied as a mutable
        // ARGB_8888 bitmap.
        smallBitmap = smallBitmap1.copy(Bitmap.Config.ARGB_8888, true); // 获得图片的拷贝

        Canvas canvas = new Canvas(smallBitmap); //初始化画布绘制的图像到smallBitmap上

        TextPaint textPaint = new TextPaint(); //建立画笔
        textPaint.setColor(Color.parseColor("#ffffff")); //画笔颜色
        textPaint.setStrokeWidth(4f);//设置描边宽度
        textPaint.setStyle(Paint.Style.FILL); //对文字进行填充
        textPaint.setAntiAlias(true);//去除锯齿
        textPaint.setTextSize(MyUtils.dip2px(getMActivity(), 25));

        // The "*" in the pattern only separates the parts: splitting on it gives index 0 as the
        // date and index 1 as the "HH:mm" time.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月dd日*HH:mm", Locale.getDefault());
        String format = myFmt.format(new Date());

        String[] split = format.split("\\*");


        String date2 = split[1];
        String shopName = SpUtils.getString(getMActivity(), "shopName", "");
        // x centres the text: half the bitmap width minus half the measured text width, so with
        // width 1000 and text 300 px wide it starts at 350. y is the text baseline, 40 dp above
        // the bottom edge.
        canvas.drawText(date2, smallBitmap.getWidth() / 2 - textPaint.measureText(date2) / 2f,
                smallBitmap.getHeight() - MyUtils.dip2px(getMActivity(), 40),
                textPaint);

        textPaint.setStrokeWidth(2f);//设置描边宽度
        textPaint.setTextSize(MyUtils.dip2px(getMActivity(), 8));


        // The shop name can take up to 15 characters on the date line; any rest goes on its own
        // line below. A 20-character name gives 15 there and 5 on the last line.
        int workLength = 15;


        if (shopName.length() > workLength) {
            String date1 = split[0] + " " + getWeek() + " " + shopName.substring(0, workLength);
            String shopName1 = shopName.substring(workLength);
            // Date, weekday and name sit with their baseline 20 dp above the bottom, and the
            // overflow line sits at 8 dp.
            canvas.drawText(date1, smallBitmap.getWidth() / 2 - textPaint.measureText(date1) / 2f,
                    smallBitmap.getHeight() - MyUtils.dip2px(getMActivity(), 20),
                    textPaint);
            canvas.drawText(shopName1, smallBitmap.getWidth() / 2 - textPaint.measureText(shopName1) / 2f,
                    smallBitmap.getHeight() - MyUtils.dip2px(getMActivity(), 8),
                    textPaint);
        } else {
            String date1 = split[0] + " " + getWeek() + " " + shopName;
            canvas.drawText(date1, smallBitmap.getWidth() / 2 - textPaint.measureText(date1) / 2f,
                    smallBitmap.getHeight() - MyUtils.dip2px(getMActivity(), 20),
                    textPaint);
        }

        canvas.save();
        canvas.restore();
        iv_just_show_image.setImageBitmap(smallBitmap);
    }

    @Override
    public void onClick(View v) {
        // The only view with this listener is the save button, so any click saves the stamped
        // bitmap and returns its path with result code 33.
        String absolutePath = AtyUtils.saveFile(smallBitmap).getAbsolutePath();
        setResult(33, new Intent().putExtra("path", absolutePath));
        finish();
    }


    /**
     * Maps Calendar.DAY_OF_WEEK for the current moment to its Chinese weekday name. It is read
     * again on each call, and any value outside the seven constants gives "".
     */
    public static String getWeek() {
        Calendar calendar = Calendar.getInstance();
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day_of_week) {
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
            case Calendar.SUNDAY:
                return "星期日";
            default:
                return "";
        }
    }
}
