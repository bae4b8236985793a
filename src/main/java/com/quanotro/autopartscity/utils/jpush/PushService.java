/*
 * Empty JCommonService subclass; all behaviour is inherited from the JPush SDK.
 */
package com.quanotro.autopartscity.utils.jpush;

import cn.jpush.android.service.JCommonService;

/*
* 极光推送服务
* */
public class PushService extends JCommonService {

    public PushService() {
    }
}
