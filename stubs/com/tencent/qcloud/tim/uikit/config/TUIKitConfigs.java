/* Stand-in for Tencent TUIKit (its module is not available here): the configs TUIKit.init takes. */
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * TUIKit.init in this stub only stores these settings and applies none of them, unlike the real
 * kit.
 */
public class TUIKitConfigs {
    private V2TIMSDKConfig sdkConfig;
    private CustomFaceConfig customFaceConfig;
    private GeneralConfig generalConfig;

    public V2TIMSDKConfig getSdkConfig() { return sdkConfig; }

    public void setSdkConfig(V2TIMSDKConfig sdkConfig) { this.sdkConfig = sdkConfig; }

    public CustomFaceConfig getCustomFaceConfig() { return customFaceConfig; }

    public void setCustomFaceConfig(CustomFaceConfig customFaceConfig) { this.customFaceConfig = customFaceConfig; }

    public GeneralConfig getGeneralConfig() { return generalConfig; }

    public void setGeneralConfig(GeneralConfig generalConfig) { this.generalConfig = generalConfig; }
}
