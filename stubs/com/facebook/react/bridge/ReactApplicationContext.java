// Stand-in for React Native: the React context: JS modules, the UI queue and the current activity.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;

public class ReactApplicationContext extends ContextWrapper {
    private final CatalystInstance mCatalystInstance = new CatalystInstance(this);
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Activity mCurrentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** A JS module's calls (the event emitters' emit(name, data)) go to the JS side. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, (proxy, method, args) -> {
                    mCatalystInstance.emit((String) args[0], args[1]);
                    return null;
                }));
    }

    public void runOnUiQueueThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }
}
