// Stand-in for the XG push SDK (a push server that commands devices): a notification shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String mCustomContent;

    XGPushShowedResult(String customContent) {
        mCustomContent = customContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
