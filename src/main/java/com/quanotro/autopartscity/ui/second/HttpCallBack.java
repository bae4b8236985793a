/*
 * Callback that hands a SystemParams object to its caller.
 */
package com.quanotro.autopartscity.ui.second;

import com.quanotro.autopartscity.ui.second.mvp.domain.SystemParams;

public interface HttpCallBack {
    void onCallback(SystemParams params);
}
