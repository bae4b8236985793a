/*
 * One trend point: a quantity string at an out time.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class TrendBean {

    public String quantity;
    public String outTime;

}
