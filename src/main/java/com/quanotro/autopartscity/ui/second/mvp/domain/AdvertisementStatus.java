/*
 * Holds an advertisement combo's id and name with start and end times as strings.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class AdvertisementStatus {
    public String advertisementComboId;
    public String comboName;
    public String startTime;
    public String endTime;
}
