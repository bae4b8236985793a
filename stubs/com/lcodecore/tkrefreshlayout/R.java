// Stand-in for the library R of TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.R): as in any merged
// Android build, the library's resource ids are the app's (the colour Green is in values/colors.xml).
package com.lcodecore.tkrefreshlayout;

public final class R {
    public static final class color {
        public static final int Green = com.quanotro.autopartscity.R.color.Green;
    }
}
