/*
 * Drives RCTAppManager through the JS bridge that AppTestBase sets up and checks the effects on
 * the Android side. These are the QR scanner it opens, the scanner's torch, app info, the list and
 * input dialogs, and started intents. The scanner tests build the activity from the intent the
 * call started. They then reach the scan view's camera by reflection and feed it a preview frame.
 */
package com.torlavio.dianzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageButton;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class AppManagerTest extends AppTestBase {

    /**
     * The scanner is built from the exact intent startQRCodeScan started, so any extras the call
     * sets reach the activity.
     */
    private ActivityController<QRCodeReaderActivity> openScanner() {
        call("RCTAppManager", "startQRCodeScan");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QRCodeReaderActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(QRCodeReaderActivity.class, started).setup();
    }

    private static Camera camera(QRCodeReaderActivity scanner) throws Exception {
        // The camera is held in a private field of QRCodeView. Reading it gives the shadow camera,
        // whose preview callback and parameters the tests use.
        Field field = QRCodeView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(scanner.findViewById(R.id.zbarview));
    }

    /** An NV21 preview frame that shows the QR code of text. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // The QR code is square, with a side equal to the preview height, and fills the left part
        // of the frame. An NV21 frame is a full-size luminance plane followed by chroma at half
        // that size, hence the 3/2 factor; for a 640x480 preview that is 460800 bytes. The chroma
        // bytes stay 128, which is neutral.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules get luminance 0. Light modules, and every column past the code's
                // width, get 255.
                frame[y * size.width + x] = x < code.getWidth() && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Test
    public void scannedCodeClosesTheScannerAndReachesJS() throws Exception {
        ActivityController<QRCodeReaderActivity> scanner = openScanner();
        Camera camera = camera(scanner.get());
        shadowOf(camera).invokePreviewCallback(frame("station-42", camera.getParameters().getPreviewSize()));
        // After the frame is decoded, the scanner finishes. scan_result then reaches JS only after
        // 1000 ms: nothing has arrived at 999 ms and the text arrives at 1000.
        idle();
        assertTrue(scanner.get().isFinishing());
        idleFor(999);
        assertEquals(0, received("scan_result").size());
        idleFor(1);
        assertEquals(List.of("station-42"), received("scan_result"));
    }

    @Test
    public void torchButtonSwapsIconAndFlash() throws Exception {
        QRCodeReaderActivity scanner = openScanner().get();
        ImageButton torch = (ImageButton) scanner.findViewById(R.id.btn_torch);
        // Each click toggles the torch. The first click turns the flash to torch and shows the
        // pressed icon; the second turns it off and restores the normal icon.
        torch.performClick();
        assertEquals(R.mipmap.qrcode_scan_btn_flash_down, shadowOf(torch.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(scanner).getParameters().getFlashMode());
        torch.performClick();
        assertEquals(R.mipmap.qrcode_scan_btn_flash_nor, shadowOf(torch.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(scanner).getParameters().getFlashMode());
    }

    @Test
    public void appInfoComesFromTheManifest() {
        ReadableMap info = (ReadableMap) promise("RCTAppManager", "getAppInfo").value;
        // The expected values are the manifest's version name, version code and package name.
        assertEquals(List.of("1.4.2", "31", "com.torlavio.dianzhuang"),
                List.of(info.getString("version"), info.getString("build"), info.getString("identifier")));
    }

    @Test
    public void listDialogCallsBackOnceWithTheTappedItem() {
        List<List<Object>> chosen = new ArrayList<>();
        // The callback receives the tapped item's text and its index. Tapping index 1 of ["A","B"]
        // must give exactly one call, ["B", 1], and close the dialog.
        call("RCTAppManager", "showListDialog", "Pick", List.of("A", "B"), (Callback) args -> chosen.add(List.of(args)));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        assertEquals(List.of(List.of("B", 1)), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogCallsBackOnConfirmOnly() throws InterruptedException {
        List<Object> typed = new ArrayList<>();
        Callback callback = args -> typed.add(args[0]);
        // The bridge calls native modules on a thread of its own.
        Thread bridge = new Thread(() -> call("RCTAppManager", "showInputDialog", "Code", "hint", callback));
        // join makes sure the bridge call has run before idle drains the main looper, where the
        // dialog is shown.
        bridge.start();
        bridge.join();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("A-17");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second dialog is dismissed with the negative button. Cancelling must not invoke the
        // callback, so typed holds only the first entry.
        call("RCTAppManager", "showInputDialog", "Code", "hint", callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("A-17"), typed);
    }

    @Test
    public void startAppStartsTheIntent() {
        // The action and URI string passed from JS become the started intent's action and data.
        call("RCTAppManager", "startApp", Intent.ACTION_DIAL, "tel:10086");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:10086", started.getDataString());
    }
}
