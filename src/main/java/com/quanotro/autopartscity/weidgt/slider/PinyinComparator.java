package com.quanotro.autopartscity.weidgt.slider;

import com.quanotro.autopartscity.bean.CarTypeBean;

import java.util.Comparator;

/**
 * Orders car brands by their first letter, A to Z, with "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<CarTypeBean> {

    @Override
    public int compare(CarTypeBean o1, CarTypeBean o2) {
        return compareLetters(o1.getFirstLetter(), o2.getFirstLetter());
    }

    static int compareLetters(String a, String b) {
        a = a == null ? "#" : a.toUpperCase();
        b = b == null ? "#" : b.toUpperCase();
        if (a.startsWith("#") != b.startsWith("#")) return a.startsWith("#") ? 1 : -1;
        return a.compareTo(b);
    }
}
