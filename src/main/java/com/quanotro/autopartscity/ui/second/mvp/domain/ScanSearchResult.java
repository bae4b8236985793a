/*
 * Holds the car owner and the car returned together by a scan search.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import com.quanotro.autopartscity.bean.CarerBean;

public class ScanSearchResult {
    public CarerBean carOwner;
    public CarInfoBean car;
}
