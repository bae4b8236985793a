/* Stand-in for Tencent IMSDK v1 (native core not available here): conversation types. */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
