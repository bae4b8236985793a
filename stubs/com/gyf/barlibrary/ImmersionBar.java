// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): with(activity) gives the activity's bar settings (the
// same object on each call until destroy()); init() applies them to the Window: the content is laid out under
// a status bar of the chosen colour (transparent by default), with dark status-bar icons if asked; with
// fitsSystemWindows(true) the layout's root keeps clear of the bar. keyboardEnable(true) watches the visible
// frame: while the soft keyboard covers the window, the content is padded by its height and the
// OnKeyboardListener is told.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private boolean fits;
    private boolean keyboardEnable;
    private OnKeyboardListener keyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int keyboardHeight;
    private int rootPaddingBottom;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Dark icons on a light bar; alpha is how much to darken the bar where dark icons are not available. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        fits = fitsSystemWindows;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(ui);
        View root = contentRoot();
        if (root != null) {
            root.setFitsSystemWindows(fits);
            if (keyboardHeight == 0) {
                rootPaddingBottom = root.getPaddingBottom();
            }
            root.requestApplyInsets();
        }
        if (keyboardEnable && layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
            };
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void destroy() {
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        BARS.remove(activity);
    }

    private View contentRoot() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content == null ? null : content.getChildAt(0);
    }

    private void checkKeyboard() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int covered = Math.max(0, decor.getHeight() - visible.bottom);
        // a covered strip taller than a fifth of the window is the keyboard (a navigation bar is smaller)
        int height = covered > decor.getHeight() / 5 ? covered : 0;
        if (height == keyboardHeight) {
            return;
        }
        keyboardHeight = height;
        View root = contentRoot();
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), rootPaddingBottom + height);
        }
        if (keyboardListener != null) {
            keyboardListener.onKeyboardChange(height > 0, height);
        }
    }
}
