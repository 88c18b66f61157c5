/*
 * Base class for the app tests. Before each test it clears static singletons, launches
 * MainActivity through Robolectric, takes the bridge's CatalystInstance and records every event
 * sent to JS. Tests play the JS side with call and promise, read recorded events with received,
 * and advance the paused main looper with idle or idleFor. waitFor also sleeps in real time for
 * work done on other threads. close tears the activity down and drains the looper so that posted
 * work does not leak into the next test.
 */
package com.torlavio.dianzhuang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.torlavio.dianzhuang.amap.RCTMapManager;
import com.torlavio.dianzhuang.pay.RCTPayModule;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Launches MainActivity through the manifest's MainApplication and plays the JS side. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainApplication app;
    protected ActivityController<MainActivity> main;
    protected CatalystInstance js;
    protected final List<Object[]> events = new ArrayList<>();

    /** A JS promise: what it was resolved with, or the message it was rejected with. */
    protected static class Answer {
        Object value;
        Object error;
        boolean resolved;
        boolean rejected;
    }

    @Before
    public void launch() throws Exception {
        // The singletons live in static fields, which outlast one test's application.
        clear(RCTMapManager.class, "instance");
        // Both the pay module instance and its WeChat API are cleared. Otherwise a test would
        // reuse the API made for a previous test's application.
        clear(RCTPayModule.class, "instance");
        clear(RCTPayModule.class, "mWechatApi");
        // The last fix is also held statically, so it is reset or one test's location would
        // satisfy the next test's getCurrentLocation.
        Contents.currentLocation = null;
        app = (MainApplication) RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        js = app.getReactNativeHost().getCurrentReactContext().getCatalystInstance();
        // The listener is attached after launch, so events emitted while the activity starts up
        // are not recorded.
        js.addJSEventListener((name, data) -> events.add(new Object[]{name, data}));
    }

    @After
    public void close() {
        // The lifecycle is walked in order. The final idle runs any work posted during teardown
        // before the next test.
        main.pause().stop().destroy();
        idle();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected void call(String module, String method, Object... args) {
        js.callFunction(module, method, args);
    }

    protected Answer promise(String module, String method, Object... args) {
        Answer answer = new Answer();
        // The bridge's promise is played by two trailing callbacks, resolve then reject, and each
        // records its first argument. With two arguments, all has four entries: resolve at index 2
        // and reject at index 3.
        Object[] all = Arrays.copyOf(args, args.length + 2);
        all[args.length] = (Callback) v -> {
            answer.value = v[0];
            answer.resolved = true;
        };
        all[args.length + 1] = (Callback) v -> {
            answer.error = v[0];
            answer.rejected = true;
        };
        js.callFunction(module, method, all);
        // The answer is returned at once; its flags stay false until a callback runs. Callers
        // therefore idle first when the module answers later.
        return answer;
    }

    /** The data of each event of that name that JS received, in order. */
    protected List<Object> received(String name) {
        List<Object> data = new ArrayList<>();
        for (Object[] event : events) {
            // Events are matched by exact name and kept in arrival order.
            if (event[0].equals(name)) {
                data.add(event[1]);
            }
        }
        return data;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** For work on threads of its own: waits in real time too, 5 s at most. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5
        // s of each. It returns quietly on timeout, so the caller's own assertion reports the
        // failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleFor(50);
        }
    }
}
