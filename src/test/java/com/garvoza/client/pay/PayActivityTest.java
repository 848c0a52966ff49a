/*
 * Drives PayActivity through Robolectric for order 101, which costs 32.5 and has two fee lines.
 * Each test picks a payment mode or sends an event or result. It then checks the order's paid flag
 * in PassengerApiStub's data, the latest toast, whether the activity is finishing, and what
 * payResult reads from it. A channel mode such as wechat stays unpaid because the server answers
 * unpaid unless channelPays is set.
 */
package com.garvoza.client.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvoza.client.Hosted;
import com.garvoza.client.pay.core.DismissEvent;
import com.garvoza.client.pay.core.XPayEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.PassengerApiStub;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends Hosted {
    /**
     * The two fees add up to the 32.5 passed as ORDER_AMOUNT (10 + 22.5), so the detail screen
     * shows a consistent total. setup() runs the lifecycle through resume, so every view can be
     * clicked.
     */
    private static PayActivity open(long passengerId) {
        login(passengerId);
        ArrayList<Fee> fees = new ArrayList<>();
        fees.add(new Fee("起步价", 10));
        fees.add(new Fee("里程费", 22.5));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.ORDER_ID, 101L).putExtra(PayActivity.ORDER_AMOUNT, 32.5)
                .putExtra(PayActivity.ORDER_RULE, "起步价10元含3公里").putParcelableArrayListExtra(PayActivity.ORDER_DETAILS, fees);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static void pay(PayActivity activity, int mode) {
        // Checking the radio id selects the mode, and the click then reads that selection.
        activity.<RadioGroup>findViewById(R.id.payRG).check(mode);
        activity.findViewById(R.id.payButton).performClick();
    }

    private static boolean paid() {
        // Reads the paid flag of order 101 from the server's orders table. The server sets it to
        // true only on a successful pay call.
        return PassengerApiStub.row("orders", "101").get("paid").getAsBoolean();
    }

    @Test
    public void balancePaysAndFinishesWithSuccess() {
        // For the balance mode, the server subtracts 32.5 from passenger 1's balance and refuses
        // when the result would be below zero. This test therefore expects that balance to cover
        // the order.
        PayActivity activity = open(1);
        pay(activity, R.id.payBalance);
        assertTrue(paid());
        assertTrue(activity.isFinishing());
        assertEquals("success", payResult(activity));
    }

    @Test
    public void noModeToastsAndSendsNothing() {
        PayActivity activity = open(1);
        // No radio button is checked, so the activity must refuse locally with "please choose a
        // payment method".
        activity.findViewById(R.id.payButton).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertFalse(paid());
    }

    @Test
    public void channelStaysUnpaidWithToast() {
        PayActivity activity = open(1);
        // For any pay_type other than balance or sign, the server replies code 0 "payment not
        // completed" while channelPays is false. The button must be enabled again so the user can
        // retry.
        pay(activity, R.id.payWechat);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(paid() || activity.isFinishing());
        assertTrue(activity.findViewById(R.id.payButton).isEnabled());
    }

    @Test
    public void signOptionFollowsCanSign() {
        assertEquals(View.VISIBLE, open(1).findViewById(R.id.paySign).getVisibility());
        // Two separate activities are opened, one per passenger, so visibility is decided for each
        // login.
        assertEquals(View.GONE, open(2).findViewById(R.id.paySign).getVisibility());
    }

    @Test
    public void closeAndBackGiveCancel() {
        PayActivity activity = open(1);
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("cancel", payResult(activity));
        // A fresh activity is needed because the first one is already finishing.
        activity = open(1);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("cancel", payResult(activity));
    }

    @Test
    public void feeDetailShowsWhatPayForwards() {
        PayActivity activity = open(1);
        activity.findViewById(R.id.feeDetail).performClick();
        // The click only records the started intent, so the test builds FeeDetailActivity from it
        // and checks what PayActivity forwarded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(FeeDetailActivity.class, intent).setup().get();
        assertEquals("起步价10元含3公里", detail.<TextView>findViewById(R.id.feeRule).getText().toString());
        assertEquals("¥32.5", detail.<TextView>findViewById(R.id.feeAmount).getText().toString());
        // Each fee is shown as its name, a space, ¥ and the amount, then a newline. The 10 appears
        // as 10.0.
        assertEquals("起步价 ¥10.0\n里程费 ¥22.5\n", detail.<TextView>findViewById(R.id.fees).getText().toString());
    }

    @Test
    public void eventsAndReturnedResults() {
        PayActivity activity = open(1);
        // The event goes through the default EventBus to the open activity, which shows its
        // message as a toast.
        EventBus.getDefault().post(new XPayEvent("支付失败"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // onActivityResult is called directly. The "cancel" and "fail" results only show a toast
        // and keep the activity open, and only "success" finishes it.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("支付被取消", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("success", payResult(activity));
        // A new activity is opened each time because the previous one has finished.
        activity = open(1);
        EventBus.getDefault().post(new XPayEvent("success"));
        assertEquals("success", payResult(activity));
        activity = open(1);
        // A DismissEvent finishes the activity without setting any result intent.
        EventBus.getDefault().post(new DismissEvent());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
