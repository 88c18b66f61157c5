// Stand-in for the XG push SDK (a push server that commands devices): a pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String mCustomContent;

    XGPushTextMessage(String customContent) {
        mCustomContent = customContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
