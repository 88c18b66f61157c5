package com.torlavio.dianzhuang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start command (see README): Robolectric creates MainApplication from the manifest and
 * launches MainActivity; the JS side only mounts the map. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainApplication app = (MainApplication) main.get().getApplication();
        CatalystInstance js = app.getReactNativeHost().getCurrentReactContext().getCatalystInstance();
        for (NativeModule module : js.getNativeModules()) {
            System.out.println("native module: " + module.getName());
        }
        for (ViewManager manager : js.getViewManagers()) {
            System.out.println("view manager: " + manager.getName());
        }
        js.addJSEventListener((name, data) -> System.out.println("JS received " + name + ": " + data));
        // The map component mounts RCTMapView and creates its map.
        js.mountView("RCTMapView");
        js.callFunction("RCTMapModule", "onMapCreate");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.pause().stop().destroy();
    }
}
