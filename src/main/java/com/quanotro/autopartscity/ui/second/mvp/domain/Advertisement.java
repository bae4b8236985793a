/*
 * Pairs an advertisement's details with its combo status as two public fields.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class Advertisement {
    public AdvertisementInfo advertisementInfo;
    public AdvertisementStatus advertisementStatus;
}
