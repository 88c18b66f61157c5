// Stand-in for React Native: the host that builds one React context with every package's modules.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mReactContext;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** Builds the React context on first use, as launching a ReactActivity does. */
    public ReactApplicationContext getReactContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            mReactContext.getCatalystInstance().loadPackages(getPackages());
        }
        return mReactContext;
    }

    /** The React context, or null before any ReactActivity started it. */
    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }
}
