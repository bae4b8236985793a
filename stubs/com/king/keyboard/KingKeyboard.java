// Stand-in for KingKeyboard (com.king.keyboard.KingKeyboard): an in-app keypad for registered EditTexts in place
// of the system soft keyboard. It is added at the bottom of the given parent and shows while a registered
// EditText has the focus: digits, a decimal point, delete and a done key (reported to the OnKeyListener).
package com.king.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Builds one Button per KEYS label, each sent to onKeyPressed, which edits the EditText last
 * shown; register hides and shows the keypad on focus and click, and the done key only notifies
 * the listener, leaving the keypad shown.
 */
public class KingKeyboard {
    /** The key code the done key reports. */
    public static final int KEYCODE_DONE = -4;
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", "⌫"}, {"完成"}};

    private final Activity activity;
    private final LinearLayout keyboardView;
    private EditText current;
    private boolean vibrationEffectEnabled = true;
    private OnKeyListener onKeyDoneListener;

    public interface OnKeyListener {
        void onKey(View view, int keyCode);
    }

    public KingKeyboard(Activity activity, ViewGroup parent) {
        this.activity = activity;
        keyboardView = new LinearLayout(activity);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        keyboardView.setVisibility(View.GONE);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(activity);
            for (final String key : row) {
                Button button = new Button(activity);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKeyPressed(v, key);
                    }
                });
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keyboardView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        parent.addView(keyboardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** keyboardType picks the key set; the only one here is the money keypad (digits and a point). */
    public void register(final EditText editText, int keyboardType) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) show(editText); else hide();
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(editText);
            }
        });
    }

    public void setVibrationEffectEnabled(boolean vibrationEffectEnabled) {
        this.vibrationEffectEnabled = vibrationEffectEnabled;
    }

    public void setOnKeyDoneListener(OnKeyListener onKeyDoneListener) {
        this.onKeyDoneListener = onKeyDoneListener;
    }

    public void hide() {
        keyboardView.setVisibility(View.GONE);
    }

    private void show(EditText editText) {
        current = editText;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        keyboardView.setVisibility(View.VISIBLE);
    }

    private void onKeyPressed(View v, String key) {
        if (vibrationEffectEnabled) v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        if (key.equals("完成")) {
            if (onKeyDoneListener != null) onKeyDoneListener.onKey(v, KEYCODE_DONE);
            return;
        }
        if (current == null) return;
        Editable text = current.getText();
        // A key replaces the selection or inserts at the cursor: with text "12", cursor at 1 and
        // key "5" the result is "152"; delete there gives "2".
        int start = Math.max(0, Math.min(current.getSelectionStart(), current.getSelectionEnd()));
        int end = Math.max(current.getSelectionStart(), current.getSelectionEnd());
        if (key.equals("⌫")) {
            if (start != end) text.delete(start, end);
            else if (start > 0) text.delete(start - 1, start);
        } else {
            text.replace(start, Math.max(start, end), key);
        }
    }
}
