// Stand-in for React Native: the broadcast action that asks the app to reload its JS bundle.
package com.facebook.react.devsupport;

import android.content.Context;

public class DevServerHelper {
    public static String getReloadAppAction(Context context) {
        return context.getPackageName() + ".RELOAD_APP_ACTION";
    }
}
