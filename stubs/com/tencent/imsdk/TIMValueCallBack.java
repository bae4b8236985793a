/* Stand-in for Tencent IMSDK v1 (native core not available here): result callback. */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
