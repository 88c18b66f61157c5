// Stand-in for the XG push SDK (a push server that commands devices): turns the push broadcasts
// (text message; notification shown, clicked or cleared; register, unregister and tag results)
// into the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches each received broadcast to one callback. The push-message action always goes to
 * onTextMessage, whatever its type extra. Other broadcasts go by the type extra, and a missing or
 * unknown type calls nothing. A missing error code reads as SUCCESS. Clicked and cleared
 * notifications both arrive as TYPE_CLICKED, and only the result's action type tells them apart.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String TYPE = "type";
    public static final String CUSTOM_CONTENT = "custom_content";
    public static final String ACTION_TYPE = "action_type";
    public static final String ERROR_CODE = "error_code";
    public static final String TAG_NAME = "tag_name";
    public static final String TOKEN = "token";
    public static final int TYPE_SHOWED = 1;
    public static final int TYPE_CLICKED = 2;
    public static final int TYPE_REGISTER = 3;
    public static final int TYPE_UNREGISTER = 4;
    public static final int TYPE_SET_TAG = 5;
    public static final int TYPE_DELETE_TAG = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(CUSTOM_CONTENT);
        int errorCode = intent.getIntExtra(ERROR_CODE, SUCCESS);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(content));
            return;
        }
        switch (intent.getIntExtra(TYPE, 0)) {
            case TYPE_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(content));
                break;
            case TYPE_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(intent));
                break;
            case TYPE_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(TOKEN)));
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, errorCode, intent.getStringExtra(TAG_NAME));
                break;
            case TYPE_DELETE_TAG:
                onDeleteTagResult(context, errorCode, intent.getStringExtra(TAG_NAME));
                break;
            default:
                break;
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
