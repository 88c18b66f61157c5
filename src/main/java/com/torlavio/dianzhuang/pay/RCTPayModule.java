/*
 * Handles payment and WeChat login for React Native as the singleton "PayModule". Alipay runs
 * PayTask on a new thread. WeChat Pay sends a PayReq through a shared IWXAPI, and its answer later
 * comes back through sendWechatPayResult. Every outcome is posted as a "what" code to PayHandler
 * on the main looper. The handler turns it into a result/message/code map and emits it to
 * JavaScript as a Contents.PAY event. The state is static: getInstance sets the context that
 * events need, and setActivity sets the activity that alipay needs. Both must run before these
 * features work.
 */
package com.torlavio.dianzhuang.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlavio.dianzhuang.Contents;

public class RCTPayModule extends ReactContextBaseJavaModule {
    private static final String TAG = RCTPayModule.class.getName();

    /**
     * The "what" codes are 1–2 for Alipay and 3–6 for WeChat, kept distinct so that one handler
     * switch can tell every outcome apart.
     */
    private static final int ALI_PAY_FLAG = 1;
    private static final int ALI_PAY_CHECK_FLAG = 2;

    private static final int WECHAT_PAY_SUCCESS = 3;
    private static final int WECHAT_PAY_FAIL = 4;
    private static final int WECHAT_PAY_CANCEL = 5;
    private static final int WECHAT_NOT_INSTALL = 6;

    /**
     * These static fields are set by the constructor and setActivity and are read by every static
     * helper; mContext stays null until getInstance first runs.
     */
    private static ReactApplicationContext mContext;
    private static Activity mAct;
    private static RCTPayModule instance;

    private static IWXAPI mWechatApi = null;

    /**
     * Double-checked lazy creation: the context from the first call is kept, and contexts passed
     * later are ignored.
     */
    public static RCTPayModule getInstance(ReactApplicationContext context) {
        if(instance == null) {
            synchronized (RCTPayModule.class) {
                if(instance == null) {
                    instance = new RCTPayModule(context);
                }
            }
        }
        return instance;
    }

    private RCTPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * Must be called before alipay, which builds its PayTask from mAct. It also creates the WeChat
     * API from the activity's application context if none exists yet.
     */
    public static void setActivity(Activity act) {
        mAct = act;
        mWechatApi = getIWXAPIInstance(act.getApplicationContext());
    }

    public static IWXAPI getIWXAPIInstance(Context context){
        // Creates and registers the API once; the first caller's context is the one used.
        if(mWechatApi == null) {
            synchronized (IWXAPI.class) {
                if(mWechatApi == null) {
                    mWechatApi = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",false);
                    mWechatApi.registerApp("YOUR_WECHAT_APP_ID");
                }
            }
        }
        return mWechatApi;
    }

    // 微信登录才需要请求
    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dianzhuang_auth";
        // This only sends the login request; no reply comes back through this method.
        getIWXAPIInstance(mContext).sendReq(req);
    }

    @Override
    public String getName() {
        return "PayModule";
    }

    public static  void sendJSEvent(Object message) {
        // With no context yet, the event is dropped silently; sendJSLoginEvent below does the same
        // for Contents.AUTH events.
        if(mContext != null)
        mContext.getJSModule(RCTNativeAppEventEmitter.class).emit(Contents.PAY, message);
    }

    public static  void sendJSLoginEvent(Object message) {
        if(mContext != null)
            mContext.getJSModule(RCTNativeAppEventEmitter.class).emit(Contents.AUTH, message);
    }

    /**
     * WXPayEntryActivity hands WeChat's pay answer here: 0 paid, -2 cancelled, else failed.
     */
    public static void sendWechatPayResult(int errCode) {
        // WeChat's error code is mapped to a handler code: 0 gives WECHAT_PAY_SUCCESS (3), -2
        // gives WECHAT_PAY_CANCEL (5), and any other value, such as -1, gives WECHAT_PAY_FAIL (4).
        mHandler.sendEmptyMessage(errCode == 0 ? WECHAT_PAY_SUCCESS
                : errCode == -2 ? WECHAT_PAY_CANCEL : WECHAT_PAY_FAIL);
    }

    @ReactMethod
    public void alipay(final String order) {

        System.out.println("========================="+"alipay"+order);

        // PayTask.pay blocks until Alipay returns, so it runs on its own thread. The raw result
        // string is then handed to the main-looper handler under ALI_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mAct);
                String result = alipay.pay(order);

                Message msg = new Message();
                msg.what = ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @ReactMethod
    public void wechatpay(ReadableMap order) {

        System.out.println("========================="+"wechatpay"+order.toString());
        // 判断是否安装支付引用,判断版本是否支持微信支付

        if(!getIWXAPIInstance(mContext).isWXAppInstalled() ||
                !getIWXAPIInstance(mContext).isWXAppSupportAPI()) {
            mHandler.sendEmptyMessage(WECHAT_NOT_INSTALL);
            return;
        }
        try {
            PayReq request = new PayReq();
            request.appId = order.getString("appid");
            request.partnerId = order.getString("partnerid");
            request.prepayId = order.getString("prepayid");
            request.packageValue = order.getString("package");
            request.nonceStr = order.getString("noncestr");
            // timestamp is read as an int and then turned into a string. Any exception while
            // reading the fields or sending the request falls into the catch, which posts
            // WECHAT_PAY_FAIL.
            request.timeStamp = String.valueOf(order.getInt("timestamp"));
            request.sign = order.getString("sign");

            Log.d(TAG,"appId:"+request.appId+",     "
                    +"partnerId:"+request.partnerId+",     "
                    +"prepayId:"+request.prepayId+",     "
                    +"packageValue:"+request.packageValue+",     "
                    +"nonceStr:"+request.nonceStr+",     "
                    +"timeStamp:"+request.timeStamp+",     "
                    +"sign:"+request.sign);
            // Sending only starts the payment; the paid, cancelled or failed answer arrives later
            // through sendWechatPayResult.
            getIWXAPIInstance(mContext).sendReq(request);
        }catch(Exception e){
            e.printStackTrace();
            mHandler.sendEmptyMessage(WECHAT_PAY_FAIL);
        }
    }

    /**
     * Turns each posted code into a single PAY event; the default values below stand for a
     * failure.
     */
    public static class PayHandler extends Handler{

        public PayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // These defaults are kept for any failure or unknown code, so an unexpected "what"
            // still emits result "fail" with code "-1".
            String message = "支付失败";
            String result = "fail";
            String code = "-1";
            switch (msg.what) {
                case ALI_PAY_FLAG: {
                    Result resultObj = new Result((String) msg.obj);
                    // The resultStatus from the parsed Alipay string decides the outcome. "9000"
                    // gives success with code "9000". "6001" and "8000" keep result "fail" but set
                    // their own code and message. Any other status keeps code "-1".
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        message = "支付成功";
                        result  = "success";
                        code    = "9000";
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        message = "取消支付";
                        code    = "6001";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        message = "支付结果确认中";
                        code    = "8000";
                    }else {
                        message = "支付失败";
                    }
                    break;
                }
                case ALI_PAY_CHECK_FLAG:{
                    message = "检查结果为：" + msg.obj;
                    // For the check and WeChat cases the code string equals the what value, except
                    // not-installed, which sends the cancel code.
                    code = String.valueOf(ALI_PAY_CHECK_FLAG);
                    break;
                }
                case WECHAT_PAY_SUCCESS:{
                    message = "支付成功";
                    result  = "success";
                    code = String.valueOf(WECHAT_PAY_SUCCESS);
                    break;
                }
                case WECHAT_PAY_FAIL:{
                    message = "支付失败";
                    code = String.valueOf(WECHAT_PAY_FAIL);
                    break;
                }
                case WECHAT_PAY_CANCEL:{
                    message = "用户取消支付";
                    code = String.valueOf(WECHAT_PAY_CANCEL);
                    break;
                }
                case WECHAT_NOT_INSTALL:{
                    message = "您没有安装微信,或版本过旧";
                    // Not installed therefore reaches JavaScript as code "5" with result "fail",
                    // the same code as a user cancel.
                    code = String.valueOf(WECHAT_PAY_CANCEL);
                    break;
                }
                default:
                    break;
            }

            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("result",    result);
            writableMap.putString("message",   message);
            writableMap.putString("code",   code);
            // Every handled message ends here with one event holding three string fields.
            sendJSEvent(writableMap);
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread posts.
     * It is static so that the static senders and the Alipay thread can all reach it.
     */
    private static PayHandler mHandler = new PayHandler(Looper.getMainLooper());

}
