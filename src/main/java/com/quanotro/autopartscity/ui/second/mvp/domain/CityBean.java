/*
 * Middle level of the area tree: a city id and name with AreaBean children.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.util.List;

public class CityBean {
    public String areaId;
    public String areaName;
    public List<AreaBean> children;
}
