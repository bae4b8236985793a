/* Stand-in for Tencent IMSDK v1 (native core not available here): completion callback. */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
