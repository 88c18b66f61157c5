// Stand-in for the WeChat SDK (sign-in and billing service, not served): a request, written to intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;
    public static final String TYPE = "_wxapi_command_type";
    public static final String CALLER_APP_ID = "_wxapi_app_id";

    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt(TYPE, getType());
    }
}
