// Stand-in for the WeChat SDK (sign-in and billing service, not served): a payment request.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Writes the seven payment fields as strings after the base command type, and a null field is
 * stored as null.
 */
public class PayReq extends BaseReq {
    public static final String APP_ID = "appId";
    public static final String PARTNER_ID = "partnerId";
    public static final String PREPAY_ID = "prepayId";
    public static final String PACKAGE_VALUE = "packageValue";
    public static final String NONCE_STR = "nonceStr";
    public static final String TIME_STAMP = "timeStamp";
    public static final String SIGN = "sign";

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return COMMAND_PAY_BY_WX;
    }

    @Override
    public void toBundle(Bundle b) {
        super.toBundle(b);
        b.putString(APP_ID, appId);
        b.putString(PARTNER_ID, partnerId);
        b.putString(PREPAY_ID, prepayId);
        b.putString(PACKAGE_VALUE, packageValue);
        b.putString(NONCE_STR, nonceStr);
        b.putString(TIME_STAMP, timeStamp);
        b.putString(SIGN, sign);
    }
}
