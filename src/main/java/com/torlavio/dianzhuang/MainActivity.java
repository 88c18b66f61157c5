/*
 * Hosts the React Native root component and forwards activity lifecycle calls to three places: the
 * shared map manager, the pay module and the XG push SDK. Map resume, pause and destroy go to the
 * RCTMapManager singleton. The pay module is handed this activity on create and again on each
 * resume. Push start and stop are reported on resume and pause.
 */
package com.torlavio.dianzhuang;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.torlavio.dianzhuang.amap.RCTMapManager;
import com.torlavio.dianzhuang.pay.RCTPayModule;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "Dianzhuang";
    }

    @Override
    protected void onDestroy() {
        // Destroying the shared MapView here clears it, so a recreated activity gets a freshly
        // built map from getMapView.
        super.onDestroy();
        RCTMapManager.getInstance().destroyMap();
    }

    @Override
    public void onPause(){
        super.onPause();
        RCTMapManager.getInstance().pauseMap();
        // Pairs with onActivityStarted in onResume, so the push SDK sees each visible period of
        // the activity.
        XGPushManager.onActivityStoped(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        RCTPayModule.setActivity(this);
        // Push SDK debug logging follows the build flag.
        XGPushConfig.enableDebug(this, BuildConfig.DEBUG);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registered again on every resume, so the pay module holds whichever MainActivity
        // instance is currently in front.
        RCTPayModule.setActivity(this);
        RCTMapManager.getInstance().resumeMap();
        // The click result from the push SDK is only logged here.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        Log.e("foodbus=====","onResumeXGPushClickedResult:"+click);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest launch intent rather
        // than the one that created the activity.
        setIntent(intent);
    }
}
