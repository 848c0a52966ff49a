/*
 * Drives RechargeActivity through Robolectric and checks what reaches PassengerApiStub's recharges
 * table: the amount from a preset level or the typed field, and the pay type. With channelPays
 * left false, each recharge is stored unpaid and answered "payment not completed". The last test
 * sets channelPays first, so the server credits the balance and the activity finishes with
 * success.
 */
package com.garvoza.client.pay;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garvoza.client.Hosted;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.PassengerApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RechargeActivityTest extends Hosted {
    private static RechargeActivity open() {
        login(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .putExtra(RechargeActivity.ACCOUNT, "13800000001").putExtra(RechargeActivity.RECHARGE_BALANCE, 50.0);
        return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    private static void recharge(RechargeActivity activity, int mode) {
        activity.<RadioGroup>findViewById(R.id.rechargeRG).check(mode);
        activity.findViewById(R.id.rechargeButton).performClick();
    }

    /**
     * The server appends each recharge row, so the last entry is the latest request. Money is
     * stored as a double, which gives text like "300.0 alipay".
     */
    private static String lastRecharge() {
        JsonArray recharges = PassengerApiStub.table("recharges");
        JsonObject last = recharges.get(recharges.size() - 1).getAsJsonObject();
        return last.get("money").getAsDouble() + " " + last.get("payType").getAsString();
    }

    @Test
    public void presetAndTypedAmountsReachTheStandInAndStayUnpaid() {
        RechargeActivity activity = open();
        // The lv2 preset is expected to send 300.
        activity.<RadioGroup>findViewById(R.id.rgLv).check(R.id.lv2);
        recharge(activity, R.id.rechargeAlipay);
        assertEquals("300.0 alipay", lastRecharge());
        // Typed text takes over from the lv2 preset that is still checked, so 88 is sent.
        activity.<EditText>findViewById(R.id.etMoney).setText("88");
        recharge(activity, R.id.rechargeUnion);
        assertEquals("88.0 unionpay", lastRecharge());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noAmountOrNoModeIsRefused() {
        RechargeActivity activity = open();
        activity.<EditText>findViewById(R.id.etMoney).setText("88");
        // Setting and then clearing the text checks that an emptied field is refused, with no
        // preset checked, giving "recharge amount invalid".
        activity.<EditText>findViewById(R.id.etMoney).setText("");
        recharge(activity, R.id.rechargeWechat);
        assertEquals("充值金额不合法", ShadowToast.getTextOfLatestToast());
        activity.<RadioGroup>findViewById(R.id.rechargeRG).clearCheck();
        // Now an amount is chosen but no mode is, so the refusal changes to "please choose a
        // payment method".
        activity.<RadioGroup>findViewById(R.id.rgLv).check(R.id.lv1);
        activity.findViewById(R.id.rechargeButton).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt added a row to the recharges table.
        assertEquals(0, PassengerApiStub.table("recharges").size());
    }

    @Test
    public void paidRechargeFinishesWithSuccess() {
        // channelPays must be set before the request. The server reads it when storing the row and
        // deciding whether to credit the balance.
        PassengerApiStub.channelPays = true;
        RechargeActivity activity = open();
        activity.<RadioGroup>findViewById(R.id.rgLv).check(R.id.lv4);
        recharge(activity, R.id.rechargeWechat);
        // The server adds the recharged money to the passenger's stored balance. The test expects
        // 1050.0 after the lv4 recharge.
        assertEquals(1050.0, PassengerApiStub.row("passengers", "1").get("balance").getAsDouble(), 0);
        assertTrue(activity.isFinishing());
        assertEquals("success", payResult(activity));
    }
}
