// Stand-in for the resource ids of DKVideoPlayer's controller library that the app reads (the cover image
// of PrepareView). The stand-in's views are built in code and given these ids.
package com.dueeeke.videocontroller;

public final class R {
    public static final class id {
        public static final int thumb = 0x7f7f0001;
    }
}
