// Stand-in for the Getui push manager: there is no push connection to turn off.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
    }
}
