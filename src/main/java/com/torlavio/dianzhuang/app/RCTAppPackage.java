/*
 * Hands React Native two native modules and no view managers or JS modules. RCTAppManager is built
 * anew for each context, while the pay module comes from its shared getInstance.
 */
package com.torlavio.dianzhuang.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.torlavio.dianzhuang.pay.RCTPayModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Supplies the app module and the pay module; the pay module is a singleton, so the first
 * context wins.
 */
public class RCTAppPackage implements ReactPackage {

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		return Collections.emptyList();
	}

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
		// The bridge lists modules in this order, after the map package's module.
		// MainApplicationTest asserts that order.
		return Arrays.<NativeModule>asList(new RCTAppManager(reactApplicationContext),
				RCTPayModule.getInstance(reactApplicationContext));
	}

	@Override
	public List<Class<? extends JavaScriptModule>> createJSModules() {
		return Collections.emptyList();
	}
}
