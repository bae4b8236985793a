/*
 * An EditText drawn as a row of code boxes. The constructor reads sizes and colours from XML
 * attributes, removes the normal background and cursor, and caps input at passwordNumber digits.
 * onDraw paints the rounded frame, the dividers and one filled dot per typed character.
 * onTextChanged redraws after every change and calls the listener when an insertion fills the last
 * box.
 */
package com.quanotro.autopartscity.weidgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.quanotro.autopartscity.R;

/**
 * Pay-password entry: a row of passwordNumber boxes (digits only), each typed digit drawn as a dot. When all
 * boxes are filled the password goes to the PasswordFullListener.
 */
public class PasswordEditText extends AppCompatEditText {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int passwordNumber;
    private final int bgColor, divisionLineColor, passwordColor;
    private final float bgSize, bgCorner, divisionLineSize, passwordRadius;
    private PasswordFullListener passwordFullListener;

    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        // Defaults: 6 boxes, light grey frame and dividers 1dp wide, square corners, and black
        // dots with a 4dp radius.
        passwordNumber = a.getInt(R.styleable.PasswordEditText_passwordNumber, 6);
        bgColor = a.getColor(R.styleable.PasswordEditText_bgColor, Color.LTGRAY);
        bgSize = a.getDimension(R.styleable.PasswordEditText_bgSize, density);
        bgCorner = a.getDimension(R.styleable.PasswordEditText_bgCorner, 0);
        divisionLineColor = a.getColor(R.styleable.PasswordEditText_divisionLineColor, Color.LTGRAY);
        divisionLineSize = a.getDimension(R.styleable.PasswordEditText_divisionLineSize, density);
        passwordColor = a.getColor(R.styleable.PasswordEditText_passwordColor, Color.BLACK);
        passwordRadius = a.getDimension(R.styleable.PasswordEditText_passwordRadius, 4 * density);
        a.recycle();
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input at passwordNumber characters, so the text can reach full
        // length but never exceed it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordNumber)});
    }

    public void setPasswordFullListener(PasswordFullListener passwordFullListener) {
        this.passwordFullListener = passwordFullListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires only on a change that added characters and left exactly passwordNumber of them, so
        // a change that only removes characters never reports.
        if (passwordFullListener != null && text.length() == passwordNumber && lengthAfter > 0) {
            passwordFullListener.passwordFull(text.toString());
        }
        invalidate();
    }

    /**
     * super.onDraw is not called, so the typed digits are never drawn as text; only the dots show.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float half = bgSize / 2;
        // The frame is inset by half its stroke width so that the whole stroke stays inside the
        // view.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bgSize);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, bgCorner, bgCorner, paint);
        // Box width: with a 300 px view, bgSize 2 and 6 boxes, each cell is (300 - 4) / 6 ≈ 49.3
        // px, and the dividers fall at 2 + 49.3 × i.
        float cell = (getWidth() - bgSize * 2) / passwordNumber;
        paint.setStrokeWidth(divisionLineSize);
        paint.setColor(divisionLineColor);
        for (int i = 1; i < passwordNumber; i++) {
            float x = bgSize + cell * i;
            canvas.drawLine(x, bgSize, x, getHeight() - bgSize, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(passwordColor);
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < length; i++) {
            // Each dot is centred in its box; the first sits at bgSize + cell / 2.
            canvas.drawCircle(bgSize + cell * i + cell / 2, getHeight() / 2f, passwordRadius, paint);
        }
    }
}
