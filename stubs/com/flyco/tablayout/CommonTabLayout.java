// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout): a row of equal tabs, each an icon over
// a title (CustomTabEntity), with the selected icon and colour on the current tab; a click selects the tab and
// tells the OnTabSelectListener; showMsg/hideMsg put a red count badge on a tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private static final int SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int UNSELECTED = Color.rgb(0x66, 0x66, 0x66);

    private final ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        entities.clear();
        // An empty list gives an empty row here, and a null one a NullPointerException, while the
        // library's setTabData throws IllegalStateException for either.
        entities.addAll(tabEntities);
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < entities.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            column.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView title = new TextView(getContext());
            title.setTextSize(12);
            title.setText(entities.get(i).getTabTitle());
            column.addView(title);
            tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth((int) (16 * density));
            GradientDrawable red = new GradientDrawable();
            red.setColor(Color.RED);
            red.setCornerRadius(8 * density);
            badge.setBackground(red);
            badge.setVisibility(GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    (int) (16 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.leftMargin = (int) (20 * density);
            tab.addView(badge, lp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(current, Math.max(0, entities.size() - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        listener = l;
    }

    public int getCurrentTab() {
        return current;
    }

    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout column = (LinearLayout) ((FrameLayout) getChildAt(i)).getChildAt(0);
            CustomTabEntity entity = entities.get(i);
            ((ImageView) column.getChildAt(0)).setImageResource(
                    i == position ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) column.getChildAt(1)).setTextColor(i == position ? SELECTED : UNSELECTED);
        }
    }

    /** Shows num on the tab's badge. */
    public void showMsg(int position, int num) {
        TextView badge = badge(position);
        // The number is shown as given even when it is zero or negative, while the library shows a
        // plain red dot for a num of 0 or less.
        badge.setText(String.valueOf(num));
        badge.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        badge(position).setVisibility(GONE);
    }

    private TextView badge(int position) {
        // A position past the last tab gives a NullPointerException here, while the library moves
        // it to the last tab.
        return (TextView) ((FrameLayout) getChildAt(position)).getChildAt(1);
    }
}
