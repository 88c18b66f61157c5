// Stand-in for the XG push SDK (a push server that commands devices): a notification clicked
// or cleared.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;
    private final int mActionType;
    private final String mCustomContent;

    XGPushClickedResult(Intent intent) {
        mActionType = intent.getIntExtra(XGPushBaseReceiver.ACTION_TYPE, NOTIFACTION_CLICKED_TYPE);
        mCustomContent = intent.getStringExtra(XGPushBaseReceiver.CUSTOM_CONTENT);
    }

    public int getActionType() {
        return mActionType;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
