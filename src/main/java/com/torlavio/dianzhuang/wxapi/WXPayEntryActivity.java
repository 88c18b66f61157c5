package com.torlavio.dianzhuang.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.torlavio.dianzhuang.pay.RCTPayModule;

/**
 * WeChat returns the pay answer here; it reaches JS as account_pay.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        RCTPayModule.sendWechatPayResult(resp.errCode);
    }
}
