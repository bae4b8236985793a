/*
 * Top of the area tree: a province id and name with CityBean children.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.util.List;

public class ProvinceBean {
    //省
    public String areaId;
    public String areaName;
    public List<CityBean> children;

}
