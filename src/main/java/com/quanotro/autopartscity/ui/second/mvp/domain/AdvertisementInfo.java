/*
 * Holds a shop advertisement's contact, business and statistics values, all as strings, plus its
 * pictures.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.util.List;

public class AdvertisementInfo {
    public String advertisementId;
    public String shopName;
    public String areaAddress;
    public String addressInfo;
    public String tel1;
    public String mobile;
    public String remark;
    public String mainBusiness;
    public String businessScope;
    public String pageViews;
    public String callTimes;
    public String starLevel;
    /**
     * Picture entries as ImageObject values; this is null until a caller assigns it.
     */
    public List<ImageObject> pictures;
}
