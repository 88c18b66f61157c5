// Stand-in for the XG push SDK (a push server that commands devices): binds this device to an
// account (kept in the "XGPush" preferences; "*" unbinds) and reports it to the callback and, as
// the server does, to the app's push receiver.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (account == null || account.isEmpty()) {
            callback.onFail(null, -1, "account is empty");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
        String token = prefs.getString("token", UUID.randomUUID().toString());
        prefs.edit().putString("token", token).putString("account", account).apply();
        callback.onSuccess(token, 0);
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.TYPE, XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra(XGPushBaseReceiver.ERROR_CODE, XGPushBaseReceiver.SUCCESS)
                .putExtra(XGPushBaseReceiver.TOKEN, token));
    }

    /** The click result when the activity was opened from a notification, else null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null && intent.hasExtra(XGPushBaseReceiver.ACTION_TYPE) ? new XGPushClickedResult(intent) : null;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
