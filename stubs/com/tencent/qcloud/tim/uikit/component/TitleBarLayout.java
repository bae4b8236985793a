/* Stand-in for Tencent TUIKit (its module is not available here): a title bar of plain views: left icon and text, middle title, right text. */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarLayout extends LinearLayout {
    private final LinearLayout left;
    private final ImageView leftIcon;
    private final TextView leftTitle, middleTitle, rightTitle;

    public TitleBarLayout(Context context) { this(context, null); }

    /**
     * Builds its child views in code rather than inflating the library's title bar layout, and
     * reads no attributes of its own.
     */
    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        leftTitle = new TextView(context);
        left.addView(leftIcon);
        left.addView(leftTitle);
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        middleTitle.setTextSize(17);
        rightTitle = new TextView(context);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        addView(rightTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public TextView getLeftTitle() { return leftTitle; }

    public TextView getMiddleTitle() { return middleTitle; }

    public TextView getRightTitle() { return rightTitle; }

    public void setLeftIcon(int resId) { leftIcon.setImageResource(resId); }

    public void setOnLeftClickListener(OnClickListener listener) { left.setOnClickListener(listener); }

    public void setOnRightClickListener(OnClickListener listener) { rightTitle.setOnClickListener(listener); }
}
