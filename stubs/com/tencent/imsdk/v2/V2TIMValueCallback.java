/* Stand-in for Tencent IMSDK v2 (native core not available here): result callback. */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
