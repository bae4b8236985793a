// Stand-in for the library R of TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.R): as in any merged
// Android build, the library's resource ids are the app's (the colour is declared in values/stubs_ui1.xml).
package com.lcodecore.tkrefreshlayout;

public final class R {
    public static final class color {
        public static final int Green = com.quanotro.autopartscity.R.color.Green;
    }
}
