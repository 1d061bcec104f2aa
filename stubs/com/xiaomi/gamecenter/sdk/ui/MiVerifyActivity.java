// Stand-in for the channel's game SDK: its real-name verification screen, holding the user it verifies.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

public class MiVerifyActivity extends Activity {
    public String session = "";
    public long userId;
    public String userToken = "";
    public int userType;

    public static String getSession(MiVerifyActivity activity) {
        return activity.session;
    }

    public static long getUserId(MiVerifyActivity activity) {
        return activity.userId;
    }

    public static String getUserToken(MiVerifyActivity activity) {
        return activity.userToken;
    }

    public static int getUserType(MiVerifyActivity activity) {
        return activity.userType;
    }
}
