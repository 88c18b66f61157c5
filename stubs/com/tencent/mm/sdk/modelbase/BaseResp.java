// Stand-in for the WeChat SDK (sign-in and billing service, not served): a response, read from intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String ERR_CODE = "errCode";
    public static final String ERR_STR = "errStr";

    public int errCode;
    public String errStr;

    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt(BaseReq.TYPE, getType());
        b.putInt(ERR_CODE, errCode);
        b.putString(ERR_STR, errStr);
    }

    public void fromBundle(Bundle b) {
        errCode = b.getInt(ERR_CODE);
        errStr = b.getString(ERR_STR);
    }
}
