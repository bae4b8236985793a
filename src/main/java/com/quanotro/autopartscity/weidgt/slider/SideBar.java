package com.quanotro.autopartscity.weidgt.slider;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotro.autopartscity.custom.view.indexBar.IndexBar;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The letter strip A to Z and # beside a list sorted by first letter: an IndexBar with these letters that reports
 * the touched letter to an OnTouchingLetterChangedListener.
 */
public class SideBar extends IndexBar {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndexsList(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
                "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        setIndexChangeListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                listener.onTouchingLetterChanged(s);
                return Unit.INSTANCE;
            }
        });
    }
}
