/* Stand-in for Tencent TUIKit (its module is not available here): voice-message player. The stand-in has no voice messages, so nothing ever plays. */
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() { return INSTANCE; }

    public void stopPlay() {
    }
}
