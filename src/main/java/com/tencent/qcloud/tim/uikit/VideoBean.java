/*
 * Pairs a media item's integer type with its resource path in public fields.
 */
package com.tencent.qcloud.tim.uikit;

public class VideoBean {
    public int type;
    public String path;//资源路径
    public VideoBean(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
