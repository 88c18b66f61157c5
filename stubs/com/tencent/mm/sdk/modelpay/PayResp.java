// Stand-in for the WeChat SDK (sign-in and billing service, not served): a payment response.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return BaseReq.COMMAND_PAY_BY_WX;
    }
}
