/*
 * Activity that WeChat opens to deliver a response. onCreate passes the launching intent to the
 * shared API from RCTPayModule, which calls back onReq or onResp, and then closes at once. onResp
 * packs the error code and, for an auth response, its code into a map for
 * RCTPayModule.sendJSLoginEvent. WXPayEntryActivity reuses this onCreate path and overrides
 * onResp.
 */
package com.torlavio.dianzhuang.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.torlavio.dianzhuang.pay.RCTPayModule;

/**
 * WeChat returns the login answer here; it reaches JS as wx_login {errCode, code}.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RCTPayModule.getIWXAPIInstance(this).handleIntent(getIntent(), this);
        // The activity has no UI of its own, so it finishes right after the intent is handled.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", resp.errCode);
        // Only auth responses carry a code; any other response reaches JS with errCode alone.
        if (resp instanceof SendAuth.Resp) {
            map.putString("code", ((SendAuth.Resp) resp).code);
        }
        RCTPayModule.sendJSLoginEvent(map);
    }
}
