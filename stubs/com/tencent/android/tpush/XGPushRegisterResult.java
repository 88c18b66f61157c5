// Stand-in for the XG push SDK (a push server that commands devices): a registration's token.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String mToken;

    XGPushRegisterResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
