// Stand-in for the Alipay SDK (billing service, not served): never pays, answers unpaid unless a test sets an answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String answer;

    public PayTask(Activity activity) {
    }

    public static void setAnswer(String rawResult) {
        answer = rawResult;
    }

    public String pay(String orderInfo) {
        String a = answer;
        return a != null ? a : "resultStatus={4000};memo={Alipay is not available, unpaid};result={}";
    }
}
