package com.quanotro.autopartscity.ui.second.mvp.domain;

/**
 * One calendar day; time is yyyy-MM-dd.
 */
public class DayBean {
    public String time;

    public DayBean(String time) {
        this.time = time;
    }
}
