// Stand-in for the vivo push SDK's PushClient: there is no vivo push service here, initialising does
// nothing else than log.
package com.vivo.push;

import android.content.Context;
import android.util.Log;

public class PushClient {
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public void initialize() {
        Log.i("PushClient", "initialize (stand-in, no push service)");
    }
}
