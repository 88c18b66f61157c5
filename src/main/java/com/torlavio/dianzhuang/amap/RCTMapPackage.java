/*
 * Registers the map view manager and the map native module with React Native, both built around
 * one RCTMapManager taken from RCTMapManager.getInstance and bound to the current React context.
 * The host supplies the LocationSource handed on to the manager. resumeMap, pauseMap and
 * sendJSEvent do nothing until a manager exists.
 */
package com.torlavio.dianzhuang.amap;

import android.support.annotation.Nullable;

import com.amap.api.maps.LocationSource;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RCTMapPackage implements ReactPackage {
	private RCTMapManager mRCTMapManager;
	private LocationSource mLocationSource;

 	public RCTMapPackage(LocationSource locationSource){
		mLocationSource = locationSource;
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		// On a later call the existing manager's map is destroyed before re-initialising it, so a
		// rebuilt React context gets a fresh map; the first call only fetches the instance.
		if (mRCTMapManager != null) {
			mRCTMapManager.destroyMap();
		} else {
			mRCTMapManager = RCTMapManager.getInstance();
			mRCTMapManager.init(reactContext);
		}
		mRCTMapManager.init(reactContext);
		mRCTMapManager.setLocationSource(mLocationSource);


		return Arrays.<ViewManager>asList(mRCTMapManager);
	}

	/**
	 * Resumes the map view.
	 */
	public void resumeMap() {
		if (mRCTMapManager != null) {
			mRCTMapManager.resumeMap();
		}
	}

	/**
	 * Pauses the map view.
	 */
	public void pauseMap() {
		if (mRCTMapManager != null) {
			mRCTMapManager.pauseMap();
		}
	}

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
		// Whichever of createViewManagers and createNativeModules runs first obtains the manager,
		// so the view manager and the module share it.
		if (mRCTMapManager == null) {
			mRCTMapManager = RCTMapManager.getInstance();
		}

		mRCTMapManager.init(reactApplicationContext);
		return Collections.<NativeModule>singletonList(new RCTMapModule(reactApplicationContext, mRCTMapManager));
	}

	@Override
	public List<Class<? extends JavaScriptModule>> createJSModules() {
		return Collections.emptyList();
	}






	/**
	 * native to send msg to rn
	 */
	public void sendJSEvent(String eventName, @Nullable Object params) {
		if (mRCTMapManager != null) {
			mRCTMapManager.sendJSEvent(eventName, params);
		}
	}
}
