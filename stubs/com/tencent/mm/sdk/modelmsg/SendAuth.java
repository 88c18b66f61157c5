// Stand-in for the WeChat SDK (sign-in and billing service, not served): sign-in request and response.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Req writes scope and state after the base command type. Resp writes and reads code and state
 * alongside the base error code and error string.
 */
public final class SendAuth {
    public static final String SCOPE = "scope";
    public static final String STATE = "state";
    public static final String CODE = "code";

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString(SCOPE, scope);
            b.putString(STATE, state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return BaseReq.COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString(CODE, code);
            b.putString(STATE, state);
        }

        @Override
        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            code = b.getString(CODE);
            state = b.getString(STATE);
        }
    }
}
