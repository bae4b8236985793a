package com.quanotro.autopartscity.utils2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Keeps a form usable while the soft keyboard is up: the content view gets a bottom padding as tall
 * as the keyboard, so its scrolling container can bring the focused field above it.
 */
public class KeyboardUtil {
    private final int basePadding;

    public KeyboardUtil(Activity activity, final View contentView) {
        basePadding = contentView.getPaddingBottom();
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            int screen = decor.getRootView().getHeight();
            int keyboard = screen - visible.bottom;
            // Less than a sixth of the screen is a navigation bar, not a keyboard.
            int padding = keyboard > screen / 6 ? basePadding + keyboard : basePadding;
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), padding);
            }
        });
    }
}
