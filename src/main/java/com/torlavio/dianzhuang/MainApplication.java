/*
 * Starts React Native with the map package and the app package, and acts as the map's location
 * source through an AMap location client. The map calls activate, which creates the client on
 * first use, registers this object as its listener and starts locating. deactivate stops and
 * destroys the client and drops it, so the next activate builds a new one. Each good fix is
 * stored, forwarded to the map's listener while one is set, and announced to JS through the map
 * package. sendPushMsg is separate: it schedules one JS event on the main looper.
 */
package com.torlavio.dianzhuang;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.torlavio.dianzhuang.amap.RCTMapPackage;
import com.torlavio.dianzhuang.app.RCTAppPackage;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts React Native and is the map's location source: fixes from the AMap location client are
 * kept in Contents.currentLocation, handed to the map and emitted to JS as MAP_LOCATED.
 */
public class MainApplication extends Application implements ReactApplication, LocationSource, AMapLocationListener {
    /**
     * onLocationChanged emits MAP_LOCATED through this same instance, so location events go out
     * through the package that React Native was given in getPackages.
     */
    private final RCTMapPackage mMapPackage = new RCTMapPackage(this);
    private OnLocationChangedListener mLocationListener;
    private AMapLocationClient mLocationClient;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(mMapPackage, new RCTAppPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * Emits event with content to JS after delayMs, on the main looper.
     */
    public void sendPushMsg(final String event, final String content, long delayMs) {
        // The delay runs on the main looper's clock. MainApplicationTest checks this with a 500 ms
        // delay: nothing has arrived at 499 ms, and the event arrives at 500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The React context is looked up when the post runs, not when it is scheduled. If
                // no context exists at that moment, the event is dropped without an error.
                ReactApplicationContext reactContext = mReactNativeHost.getCurrentReactContext();
                if (reactContext != null) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, content);
                }
            }
        }, delayMs);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mLocationListener = listener;
        // A second activate before deactivate reuses the existing client and only calls
        // startLocation again, so the listener is never registered twice.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void deactivate() {
        mLocationListener = null;
        // The client is destroyed and its field set to null, so a later activate starts from a new
        // client rather than a destroyed one.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix or one with a nonzero error code is ignored, and Contents.currentLocation
        // keeps the previous good fix.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        // The fix is stored before MAP_LOCATED is emitted, so JS code that asks for the current
        // location when the event arrives reads this fix.
        Contents.currentLocation = location;
        if (mLocationListener != null) {
            mLocationListener.onLocationChanged(location);
        }
        mMapPackage.sendJSEvent(Contents.MAP_LOCATED, null);
    }
}
