/*
 * Exposes app-level helpers to React Native JavaScript under the module name "RCTAppManager".
 * JavaScript can launch intents and the QR scanner, read version info, show list and input
 * dialogs, register or change the push account, and start WeChat login through the RCTPayModule
 * singleton. Results go back through a Promise or a Callback. Dialogs are built on the UI queue
 * thread against the current activity. Push registration outcomes are only logged, never returned
 * to JavaScript.
 */
package com.torlavio.dianzhuang.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.torlavio.dianzhuang.QRCodeReaderActivity;
import com.torlavio.dianzhuang.pay.RCTPayModule;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class RCTAppManager extends ReactContextBaseJavaModule {
    private static final String TAG = RCTAppManager.class.getName();

    /**
     * The same context given to super, kept for starting activities, package lookups and running
     * code on the UI queue thread.
     */
    private ReactApplicationContext mContext;

    public RCTAppManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact string, so renaming it breaks the callers.
        return "RCTAppManager";
    }

    @ReactMethod
    public void sendAuthRequest() {
        // Delegates to the pay singleton, which is created with this context if it does not exist
        // yet.
        RCTPayModule.getInstance(getReactApplicationContext()).sendAuthRequest();
    }

    @ReactMethod
    public void startApp(String action, String uriStr) {
        Log.e("RCTAppManager"," start app =========== "+action+":::"+uriStr);
        try {
            Intent intent = new Intent();
            // A null or empty action or URI is left unset, so the intent may carry only one of
            // them. Any exception from starting the activity is caught and only logged, so
            // JavaScript never learns that the launch failed.
            if(action != null && !"".equals(action))
            intent.setAction(action);
            if(uriStr != null && !"".equals(uriStr)) {
                Uri uri = Uri.parse(uriStr);
                intent.setData(uri);
            }
            // NEW_TASK is needed because the activity is started from an application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("RCTAppManager"," start app =========== intent ready");
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.e("RCTAppManager"," start app =========== err: "+e.getMessage());
        }
    }

    @ReactMethod
    public void startQRCodeScan() {
        Intent intent = new Intent(mContext, QRCodeReaderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @ReactMethod
    public void getAppInfo(Promise promise) {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            WritableMap map = Arguments.createMap();
            map.putString("version", info.versionName);
            // versionCode is turned into a string, so all three map values are strings. On failure
            // the promise is rejected with a bare Exception, which carries no message.
            map.putString("build", String.valueOf(info.versionCode));
            map.putString("identifier", mContext.getPackageName());
            promise.resolve(map);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new Exception());
        }
    }

    @ReactMethod
    public void showListDialog(final String title, ReadableArray items, final Callback choose) {

        // The items are copied into a String array before the UI runnable, so the click handler
        // can return both the text and the index. For example, with items ["A","B"], tapping the
        // second row calls choose("B", 1).
        final String[] array = new String[items.size()];
        for(int i=0;i<items.size();i++){
           array[i] = items.getString(i);
        }
        // The dialog must be built on the UI thread and needs the current activity to exist when
        // the runnable runs.
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext.getCurrentActivity());
                alert.setTitle(title);
                alert.setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // choose is called only on a row tap; closing the dialog without choosing
                        // never calls it.
                        choose.invoke(array[which],which);
                        dialog.dismiss();
                    }
                }).create();
                alert.show();
            }
        });
    }
    @ReactMethod
    public void showInputDialog(final String title, final String hint, final Callback callback) {
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                //实例化输入框
                final EditText inputServer = new EditText(mContext.getCurrentActivity());
                //设置显示内容
                inputServer.setHint(hint);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getCurrentActivity());
                // Cancel has no listener, so it closes the dialog without calling back. Only
                // confirm calls the callback, passing the typed text, which may be empty.
                builder.setTitle(title).setView(inputServer).setNegativeButton(
                        "取消", null);
                //设置确定按钮
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                callback.invoke(inputServer.getText().toString());
                            }
                        });
                builder.show();
            }
        });
    }

    @ReactMethod
    public void onPageStart() {
    }
    @ReactMethod
    public void onPageEnd() {
    }

    @ReactMethod
    public void setPushAccount(String pushAccount) {
        // Registers this device under the given account using the application context; success or
        // failure is only logged.
        XGPushManager.registerPush(mContext.getApplicationContext(),pushAccount,new XGIOperateCallback(){
            @Override
            public void onSuccess(Object o, int i) {
                Log.e("foodbus=====","XGPushManager.registerPush onSuccess");
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.e("foodbus=====","XGPushManager.registerPush onFail");
            }
        });
        Log.e("foodbus=====","[XGPush]setPushAccount "+pushAccount);
    }

    @ReactMethod
    public void unRegisterPushAccount() {
        // Registers under the account "*" using the module context rather than the application
        // context; the outcome is only logged.
        XGPushManager.registerPush(mContext,"*",new XGIOperateCallback(){
            @Override
            public void onSuccess(Object o, int i) {
                Log.e("foodbus=====","unRegisterPushAccount onSuccess");
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.e("foodbus=====","unRegisterPushAccount onFail");
            }
        });
        Log.e("foodbus=====","[XGPush]unRegisterDevice");
    }

}
