// Stand-in for React Native: starts the host and shows the root view of the main component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();

    protected ReactApplicationContext getReactContext() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain FrameLayout tagged with the component name stands in for React Native's
        // ReactRootView, which would run the JS app.
        FrameLayout rootView = new FrameLayout(this);
        rootView.setTag(getMainComponentName());
        setContentView(rootView);
        getReactContext().getCatalystInstance().setRootView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getReactContext().getCurrentActivity() == this) {
            getReactContext().setCurrentActivity(null);
        }
    }
}
