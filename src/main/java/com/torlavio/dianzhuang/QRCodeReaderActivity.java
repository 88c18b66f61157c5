/*
 * Shows a ZBar camera scanner with a toolbar flashlight toggle. The camera opens in onStart and
 * closes in onStop, and decoding starts in onResume. After a successful decode the activity
 * finishes, and one second later the result is forwarded through MainApplication.sendPushMsg as a
 * "scan_result" message.
 */
package com.torlavio.dianzhuang;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

public class QRCodeReaderActivity extends AppCompatActivity implements QRCodeView.Delegate  {
    private static final String TAG = QRCodeReaderActivity.class.getSimpleName();

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;


    private ImageButton mImageButton;
    private QRCodeView mQRCodeView;


    /**
     * Local record of the flash state. The click handler uses it to choose between closing and
     * opening the flash and which icon to show; it starts false.
     */
    private Boolean torchOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setTitle("");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mQRCodeView = (ZBarView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);

        mImageButton = (ImageButton) findViewById(R.id.btn_torch);
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(torchOn){
                    mImageButton.setImageResource(R.mipmap.qrcode_scan_btn_flash_nor);
                    mQRCodeView.closeFlashlight();
                    torchOn = false;
                }else{
                    mImageButton.setImageResource(R.mipmap.qrcode_scan_btn_flash_down);
                    mQRCodeView.openFlashlight();
                    torchOn = true;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before the superclass call, so it is released while the activity
        // is still stopping.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startSpotAndShowRect();
    }

    /**
     * This handler is not tied to the activity lifecycle, so it still runs after finish. It
     * removes any other queued what-0 messages before sending. For example, two decodes at 0 ms
     * and 200 ms queue deliveries at 1000 ms and 1200 ms; the first delivery drops the second, so
     * only one scan_result is sent.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(hasMessages(0)){
                removeMessages(0);
            }
            MainApplication app =(MainApplication) getApplication();
            app.sendPushMsg("scan_result",(String)msg.obj,0L);
        }
    };

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The activity finishes first, and the result is pushed 1000 ms later by the handler
        // above, not immediately.
        finish();
        Log.i(TAG, "result:" + result);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(0, result),1000);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged, and the activity remains open.
        Log.e(TAG, "打开相机出错");
    }

}
