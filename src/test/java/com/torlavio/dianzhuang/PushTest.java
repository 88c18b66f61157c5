/*
 * Drives the app's push receiver through broadcasts shaped like the XG push SDK's, and checks what
 * reaches the JS side. push builds each intent with the type, action-type and custom-content
 * extras, sends it only to this package, and then idles so the receiver and anything it posts run
 * before the assertions. The members app, idle, idleFor, received and call are inherited from
 * AppTestBase. The tests cover four behaviours: shown notifications reach JS only in the
 * foreground, clicked ones arrive after a four-second delay, text messages are logged, and the
 * push account is stored.
 */
package com.torlavio.dianzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.torlavio.dianzhuang.app.MessageReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class PushTest extends AppTestBase {

    private void push(String action, int type, int actionType, String customContent) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.TYPE, type)
                .putExtra(XGPushBaseReceiver.ACTION_TYPE, actionType)
                .putExtra(XGPushBaseReceiver.CUSTOM_CONTENT, customContent));
        // Without this idle, the receiver's work would still be queued when the test asserts.
        idle();
    }

    @Test
    public void shownNotificationReachesJSInFrontOnly() {
        push(XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_SHOWED, 0, "{\"id\":1}");
        assertEquals(List.of("{\"id\":1}"), received("push_msg"));
        // Marking the app's own process as cached makes the app count as in the background for the
        // next push.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        push(XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_SHOWED, 0, "{\"id\":2}");
        // Waiting 5000 ms goes past the 4000 ms delay that clicked pushes use, so a late delivery
        // of id 2 would also be caught.
        idleFor(5000);
        assertEquals(List.of("{\"id\":1}"), received("push_msg"));
    }

    @Test
    public void clickedNotificationReachesJSAfterFourSecondsAndClearedNever() {
        // A deleted notification must never be delivered, so the final list holds only id 2.
        push(XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_CLICKED,
                XGPushClickedResult.NOTIFACTION_DELETED_TYPE, "{\"id\":1}");
        push(XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_CLICKED,
                XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, "{\"id\":2}");
        // After 3999 ms nothing has been emitted; one more millisecond, reaching 4000, releases
        // the event, which pins the delay to exactly four seconds.
        idleFor(3999);
        assertEquals(0, received("push_msg_background").size());
        idleFor(1);
        assertEquals(List.of("{\"id\":2}"), received("push_msg_background"));
    }

    @Test
    public void textMessageLogsItsKey() {
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, 0, 0, "{\"key\":\"v42\"}");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MessageReceiver.LogTag)) {
            // The message passes if any line under the receiver's tag matches; the content
            // {"key":"v42"} gives "get custom value:v42".
            logged |= item.msg.equals("get custom value:v42");
        }
        assertTrue(logged);
    }

    @Test
    public void pushAccountIsBoundAndUnbound() {
        call("RCTAppManager", "setPushAccount", "user-7");
        assertEquals("user-7", app.getSharedPreferences("XGPush", Context.MODE_PRIVATE).getString("account", null));
        call("RCTAppManager", "unRegisterPushAccount");
        // Unregistering stores the placeholder "*" instead of removing the account entry.
        assertEquals("*", app.getSharedPreferences("XGPush", Context.MODE_PRIVATE).getString("account", null));
    }
}
