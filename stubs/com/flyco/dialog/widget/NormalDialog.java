// Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog.widget): a rounded message dialog with an
// optional title, a content text and one to three buttons along the bottom; the first button calls
// the OnBtnClickL, the others (and the first while none is set) dismiss the dialog.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {

    private boolean titleShow = true;
    private String title = "温馨提示";
    private String content = "";
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private float cornerRadius = 3;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL listener;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout buttons;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog isTitleShow(boolean show) {
        titleShow = show;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        contentGravity = gravity;
        return this;
    }

    public NormalDialog cornerRadius(float radiusDp) {
        cornerRadius = radiusDp;
        return this;
    }

    /** 1 to 3 buttons. */
    public NormalDialog btnNum(int num) {
        // Out-of-range counts are clamped here (0 gives 1, 5 gives 3), where the library throws
        // IllegalStateException.
        btnNum = Math.max(1, Math.min(3, num));
        return this;
    }

    /** Button texts in button order. */
    public NormalDialog btnText(String... texts) {
        btnTexts = texts;
        return this;
    }

    /** Listener of the first (left) button. */
    public void setOnBtnClickL(OnBtnClickL onBtnClickL) {
        // Only the first button gets a listener here, unlike the library's varargs setOnBtnClickL,
        // which takes one per button; the other buttons here always just dismiss.
        listener = onBtnClickL;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp2px(15);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(15);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setMinHeight(dp2px(60));
        root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        buttons = new LinearLayout(context);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(45)));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        View root = (View) titleView.getParent();
        root.setBackground(CornerUtils.cornerDrawable(Color.WHITE, dp2px(cornerRadius)));
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        contentView.setText(content);
        contentView.setGravity(contentGravity);
        buttons.removeAllViews();
        for (int i = 0; i < btnNum; i++) {
            final int index = i;
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(15);
            button.setTextColor(i == btnNum - 1 ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            button.setText(i < btnTexts.length ? btnTexts[i] : "");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0 && listener != null) {
                        listener.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
