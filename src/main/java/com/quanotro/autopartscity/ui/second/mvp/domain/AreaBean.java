/*
 * Leaf area entry with an id and a name, used as a CityBean child.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class AreaBean {
    public String areaId;
    public String areaName;
}
