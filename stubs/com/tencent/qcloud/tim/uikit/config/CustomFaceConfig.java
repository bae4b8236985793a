/* Stand-in for Tencent TUIKit (its module is not available here): custom emoji settings (none in the stand-in). */
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
