package com.quanotro.autopartscity.weidgt.slider;

import com.quanotro.autopartscity.ui.second.mvp.domain.OilCarType;

import java.util.Comparator;

/**
 * Orders oil-catalogue brands by their initial (brandInitial), A to Z, with "#" last.
 */
public class OilTypeComparator implements Comparator<OilCarType> {

    @Override
    public int compare(OilCarType o1, OilCarType o2) {
        return PinyinComparator.compareLetters(o1.brandInitial, o2.brandInitial);
    }
}
