// Stand-in for Umeng U-Share's UMShareAPI. Signing in with WeChat is a third-party sign-in service that
// can't be had here: authorisation and profile requests answer cancelled, nothing is made up.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancelled(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancelled(platform, 2, listener);
    }

    private void cancelled(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform, action);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
