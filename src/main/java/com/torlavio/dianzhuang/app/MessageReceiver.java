/*
 * Receives the push service's callbacks for notifications that are shown, clicked or cleared, for
 * registration, unregistration and tag changes, and for pass-through text messages. Most callbacks
 * only log what happened. Two of them forward the notification's custom content to the
 * MainApplication object through sendPushMsg. A shown notification is forwarded only while the app
 * is in the foreground, using isAppIsInBackground. A clicked notification is always forwarded,
 * with a different message type and argument.
 */
package com.torlavio.dianzhuang.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.torlavio.dianzhuang.Contents;
import com.torlavio.dianzhuang.MainApplication;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * Tag shared by every log call in this receiver.
     */
    public static final String LogTag = "torlavio=====: ";
// 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // Either null argument ends the callback quietly, so nothing is logged or forwarded.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        Log.e(LogTag,
            "onNotifactionShowedResult:"+notifiShowedRlt.getCustomContent());

        // 当在前台收到push消息时，正在使用应用
        // 非后台
        if(!isAppIsInBackground(context)) {
            // Forwarding needs the application object to be MainApplication; under any other
            // Application class the content is only logged. A notification shown while the app is
            // in the background is not forwarded here, so only its click reaches the app.
            if(context.getApplicationContext() instanceof MainApplication) {
                MainApplication app = (MainApplication)context.getApplicationContext();
                app.sendPushMsg(Contents.PUSH_MSG,notifiShowedRlt.getCustomContent(),0);
            }
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // SUCCESS picks the success text; any other code is appended to the failure text, so error
        // 2 logs 反注册失败2.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // The tag name is wrapped in quotes in both texts, and a null tag prints as "null".
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Only the clicked type forwards content; the deleted type only logs, and any other action
        // type leaves text empty, so an empty line is logged.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击启动应用事件
            text = "通知被打开 :" + message;
            Log.e(LogTag, "onNotifactionClickedResult: "+message.getCustomContent());
            if(context.getApplicationContext() instanceof MainApplication) {
                MainApplication app = (MainApplication)context.getApplicationContext();
                // Unlike the shown path, this runs whether the app is in the foreground or not,
                // and sends PUSH_MSG_BACKGROUND with 4000 instead of PUSH_MSG with 0.
                app.sendPushMsg(Contents.PUSH_MSG_BACKGROUND,message.getCustomContent(),4000);
            }
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除事件
            text = "通知被清除 :" + message;
        }
        Log.d(LogTag, text);
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 透传消息回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is parsed only when it is non-empty. If the JSON has a non-null "key"
        // field, its value is logged. Malformed JSON only prints a stack trace, and the general
        // log line still follows.
        if (customContent != null && customContent.length() != 0) {

            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(LogTag, text);
    }

    private void show(Context context, String text) {
    }

    // 判断是否在后台运行
    private boolean isAppIsInBackground(Context context) {
        // Starts as background; any match below sets it to false, so finding no foreground match
        // reports background.
        boolean flag = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int currentVersion = Build.VERSION.SDK_INT;
        // Above KITKAT_WATCH (API 20) every running process is scanned; one with foreground
        // importance whose package list contains this app's package means the app is in the
        // foreground.
        if (currentVersion > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            flag = false;
                        }
                    }
                }
            }
        } else {
            // On older levels only the top activity of the single most recent task is compared
            // with this package.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                flag = false;
            }
        }
        return flag;
    }
}
