/*
 * Holds a total quantity plus a list of TrendBean points, each a quantity at an out time.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.util.List;

public class PartsCalcInfo {

    public String quantity;
    public List<TrendBean> trend;

}
