/* Stand-in for Tencent IMSDK v2 (native core not available here): SDK settings (the in-process IM has none). */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
