package com.quanotro.autopartscity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.ui.activity.WebActivity;

/**
 * Shows the app name and links to the user agreement and privacy policy. Declining ends the
 * process; accepting records consent in shared preferences.
 */
public class RuleDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnSure;
    private TextView tvCancle;
    private DialogViewListener listener;
    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }
    /**
     * This is kept as an Activity, not a Context, because cancelling calls finish() on it.
     */
    private Activity mContext;


    public RuleDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before the window is adjusted and before the findViewById
        // calls below, or those lookups find nothing.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_rule, null));

        Window dialogWindow = getWindow();
        //这里设置dialog在屏幕中的位置
        dialogWindow.setGravity(Gravity.CENTER);
        //去doalog默认的背景，其他背景效果可以使用shape 文件定义
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        // 软键盘弹出时调整窗口大小
        dialogWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //去除内部的padding
        View decorView =   getWindow().getDecorView();
        // Clears the decor view's default inset so the rounded background fills the whole width
        // set below.
        decorView.setPadding(0,0,0,0);
        //设置点击外部是否可以关闭dialog
        setCanceledOnTouchOutside(true);

        // Back press and outside touch both only cancel the dialog. The app is not exited and the
        // preference is not written.
        setCancelable(true);
        //设置宽高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //屏幕宽度的百分比
        lp.width = (int) (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() * 0.85);
        // Width is 85% of the screen width, e.g. 1080 px gives 918 px. Height follows the content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置到屏幕
        dialogWindow.setAttributes(lp);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnSure = findViewById(R.id.btn_sure);
        tvCancle = findViewById(R.id.tv_cancle);

        SpannableString hin1=new SpannableString("欢迎使用"+mContext.getString(R.string.app_name)+"App\n\n");
        ForegroundColorSpan span1=new ForegroundColorSpan(Color.parseColor("#666666"));
        // EXCLUSIVE_EXCLUSIVE keeps each colour inside its own piece once the pieces are appended
        // together.
        hin1.setSpan(span1,0,hin1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString hin2 = new SpannableString("为加强使用规范和个人信息的保护，请你务必谨慎阅读和理解“用户协议”和“隐私协议”等条款，包括绑定条款、共享信息、和未成年人保护等信息，以向你说明我们在收集，使用和保存你的信息时的处理规则，\n\n");
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#666666"));
        hin2.setSpan(span2, 0, hin2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString hin3 = new SpannableString("请你仔细阅读并确认");
        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#666666"));
        hin3.setSpan(span3, 0, hin3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        SpannableString hin4 = new SpannableString("《用户协议》");
        ClickableSpan c1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The user agreement link opens WebActivity with type 0 and agree false.
                mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("type",0).putExtra("agree",false));
            }
        };
        hin4.setSpan(c1, 0, hin4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor("#01A862"));
        hin4.setSpan(span4, 0, hin4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString hin5 = new SpannableString("和");
        ForegroundColorSpan span5 = new ForegroundColorSpan(Color.parseColor("#666666"));
        hin5.setSpan(span5, 0, hin5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        SpannableString hin6 = new SpannableString("《隐私政策》");
        ClickableSpan c2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The privacy link opens WebActivity with type 1 and agree false.
                mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("type",1).putExtra("agree",false));
            }
        };
        // This uses hin4.length(). Both bracketed titles are six characters, so the span covers
        // all of hin6 only while their lengths stay equal.
        hin6.setSpan(c2, 0, hin4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span6 = new ForegroundColorSpan(Color.parseColor("#01A862"));
        hin6.setSpan(span6, 0, hin6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString hin8 = new SpannableString("（特别是加粗和下划线标注的内容），我们将严格按照政策内容使用和保护你的个人信息，为你提供更好的服务。");
        ForegroundColorSpan span8 = new ForegroundColorSpan(Color.parseColor("#666666"));
        hin8.setSpan(span8, 0, hin8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Order matters: the two links sit between "请你仔细阅读并确认", "和" and the closing sentence.
        spannableStringBuilder.append(hin1).append(hin2).append(hin3).append(hin4).append(hin5).append(hin6).append(hin8);

        // The spans are carried into the TextView text. A LinkMovementMethod is needed for the
        // ClickableSpans to receive taps.
        tvContent.setText(spannableStringBuilder);
        //开始响应点击事件
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());


        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog, finishes the host activity, then ends the whole
                // process with System.exit(0).
                RuleDialog.this.cancel();
                mContext.finish();
                System.exit(0);
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the preference is written and before the dialog closes.
                if (listener != null) {
                    listener.onSureClick();
                }

                // Stores "1" under notice_first in the notice_protocol file. This only happens on
                // accept.
                AutoPartsApplication.instance.getSharedPreferences("notice_protocol", Context.MODE_PRIVATE).edit().putString("notice_first", "1").apply();
                RuleDialog.this.cancel();
            }
        });
    }

    public interface DialogViewListener {
        public void onSureClick();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
