/*
 * Tests the pay module's Alipay and WeChat flows and the WeChat login started through
 * RCTAppManager. An Alipay payment answers on another thread, so alipay() waits until a new
 * account_pay event arrives and returns it. PayTask.setAnswer presets the raw result string, and
 * unpaid clears it after each test. WeChat answers are replayed by launching an entry activity
 * with a response packed into its intent extras.
 */
package com.torlavio.dianzhuang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.torlavio.dianzhuang.wxapi.WXEntryActivity;
import com.torlavio.dianzhuang.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayTest extends AppTestBase {

    @After
    public void unpaid() {
        PayTask.setAnswer(null);
    }

    /** The code, result and message of each account_pay JS received. */
    private List<List<String>> payEvents() {
        List<List<String>> answers = new ArrayList<>();
        for (Object data : received("account_pay")) {
            ReadableMap map = (ReadableMap) data;
            answers.add(List.of(map.getString("code"), map.getString("result"), map.getString("message")));
        }
        return answers;
    }

    private List<String> alipay() throws InterruptedException {
        // Counting first means each call returns its own event, even when earlier payments were
        // already recorded.
        int before = received("account_pay").size();
        call("PayModule", "alipay", "order=1");
        waitFor(() -> received("account_pay").size() > before);
        return payEvents().get(before);
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private void respond(Class<? extends Activity> entryActivity, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response is written into the extras that the entry activity's handleIntent reads
        // back. The idle lets the resulting JS event be delivered.
        resp.toBundle(extras);
        Robolectric.buildActivity(entryActivity, new Intent(app, entryActivity).putExtras(extras)).setup();
        idle();
    }

    @Test
    public void unpaidAlipayIsNoSuccess() throws InterruptedException {
        // With no answer preset, the payment reports code -1 and fail.
        assertEquals(List.of("-1", "fail", "支付失败"), alipay());
    }

    @Test
    public void eachAlipayStatusHasItsAnswer() throws InterruptedException {
        // Each case is {resultStatus, expected code, expected result}. 9000 succeeds; 6001 and
        // 8000 keep their status as the code but fail; 4000 reports code -1.
        String[][] cases = {{"9000", "9000", "success"}, {"6001", "6001", "fail"}, {"8000", "8000", "fail"},
                {"4000", "-1", "fail"}};
        for (String[] c : cases) {
            PayTask.setAnswer("resultStatus={" + c[0] + "};memo={};result={}");
            List<String> answer = alipay();
            assertEquals(List.of(c[1], c[2]), answer.subList(0, 2));
        }
    }

    @Test
    public void wechatPayWithoutWeChatAnswersCodeFive() {
        call("PayModule", "wechatpay", Map.of());
        idle();
        // Without WeChat installed, the call answers at once with code 5 instead of opening
        // anything.
        assertEquals(List.of(List.of("5", "fail", "您没有安装微信,或版本过旧")), payEvents());
    }

    @Test
    public void wechatPaySendsTheOrderToWeChat() {
        installWeChat();
        // The order fields are copied into the request sent to WeChat. The numeric timestamp
        // arrives there as the string "1500000000".
        call("PayModule", "wechatpay", Map.of("appid", "wx1", "partnerid", "p1", "prepayid", "pp1",
                "package", "Sign=WXPay", "noncestr", "n1", "timestamp", 1500000000, "sign", "s1"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getPackage());
        Bundle sent = intent.getExtras();
        assertEquals(List.of("wx1", "p1", "pp1", "Sign=WXPay", "n1", "1500000000", "s1"),
                List.of(sent.getString("appId"), sent.getString("partnerId"), sent.getString("prepayId"),
                        sent.getString("packageValue"), sent.getString("nonceStr"), sent.getString("timeStamp"),
                        sent.getString("sign")));
    }

    @Test
    public void wechatPayResponsesReachJS() {
        // The error codes 0, -1 and -2 become codes 3, 4 and 5 in that order, with only the first
        // marked success.
        for (int errCode : new int[]{0, -1, -2}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            respond(WXPayEntryActivity.class, resp);
        }
        assertEquals(List.of(List.of("3", "success", "支付成功"), List.of("4", "fail", "支付失败"),
                List.of("5", "fail", "用户取消支付")), payEvents());
    }

    @Test
    public void authRequestGoesToWeChatAndItsLoginReachesJS() {
        installWeChat();
        call("RCTAppManager", "sendAuthRequest");
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The auth request asks for the user-info scope and carries a fixed state.
        assertEquals(List.of("snsapi_userinfo", "dianzhuang_auth"),
                List.of(sent.getStringExtra("scope"), sent.getStringExtra("state")));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        // The replayed login reaches JS as one wx_login event with errCode 0 and the response's
        // code.
        respond(WXEntryActivity.class, resp);
        ReadableMap login = (ReadableMap) received("wx_login").get(0);
        assertEquals(List.of(0, "code-1"), List.of(login.getInt("errCode"), login.getString("code")));
    }
}
