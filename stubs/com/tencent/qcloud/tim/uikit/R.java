/* Stand-in for Tencent TUIKit (its module is not available here): the module's R, whose ids are the app's in a one-module build. */
package com.tencent.qcloud.tim.uikit;

public final class R {
    public static final class string {
        public static final int ui_at_me = com.quanotro.autopartscity.R.string.ui_at_me;
        public static final int ui_at_all = com.quanotro.autopartscity.R.string.ui_at_all;
        public static final int ui_at_all_me = com.quanotro.autopartscity.R.string.ui_at_all_me;
    }
}
