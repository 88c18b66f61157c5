/*
 * Checks the launched app: the native modules and view manager the bridge built and their order,
 * that MainActivity keeps a new intent it receives, and that a sendPushMsg event waits for its
 * delay.
 */
package com.torlavio.dianzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationTest extends AppTestBase {

    @Test
    public void launchBuildsEveryModuleAndViewManager() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : js.getNativeModules()) {
            names.add(module.getName());
        }
        for (ViewManager manager : js.getViewManagers()) {
            names.add(manager.getName());
        }
        // The map package's module comes first, then RCTAppPackage's two modules, then the only
        // view manager.
        assertEquals(List.of("RCTMapModule", "RCTAppManager", "PayModule", "RCTMapView"), names);
    }

    @Test
    public void newIntentIsKept() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("from", "notification");
        main.newIntent(intent);
        assertSame(intent, main.get().getIntent());
    }

    @Test
    public void sendPushMsgReachesJSAfterItsDelay() {
        // With a 500 ms delay, nothing has arrived after 499 ms of looper time. At 500 ms the
        // content arrives unchanged.
        app.sendPushMsg("push_msg", "{\"id\":1}", 500);
        idleFor(499);
        assertEquals(0, received("push_msg").size());
        idleFor(1);
        assertEquals(List.of("{\"id\":1}"), received("push_msg"));
    }
}
