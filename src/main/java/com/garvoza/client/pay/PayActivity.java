/*
 * Shows the payment screen for one order: it reads the order id, amount, fee details and fee rule
 * from the launching intent, lets the user pick a payment method and hands that choice to a
 * presenter built with the order id. Outcomes come back through switchStatus and paySucceed from
 * the presenter, through a "pay_result" extra in onActivityResult, and through XPayEvent and
 * DismissEvent delivered by EventBus on the main thread. EventBus registration happens in onCreate
 * and is undone in onDestroy, which also destroys the presenter.
 */
package com.garvoza.client.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;
import com.garvoza.client.lib.app.AppActivity;
import com.garvoza.client.lib.widget.LoadingButton;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.pay.core.DismissEvent;
import com.garvoza.client.pay.core.XPayEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单支付页面
 * <p>
 */

public class PayActivity extends AppActivity implements PayContract.PView {
    private PayContract.PPresenter mPresenter;

    static final String ORDER_ID = "order_id";
    static final String ORDER_NO = "order_no";
    static final String ORDER_RULE = "order_rule";
    static final String ORDER_AMOUNT = "order_amount";
    static final String ORDER_DETAILS = "order_details";

    private LoadingButton payButton;
    private RadioGroup payRG;

    @SuppressLint("SetTextI18n")
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_pay);
        // The two @Subscribe methods below receive events only after this call, and it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Missing extras give an order id of 0 and an amount of 0, while feeDetails and feeRule
        // may be null and are still forwarded.
        long orderId = intent.getLongExtra(ORDER_ID, 0);
        double amount = intent.getDoubleExtra(ORDER_AMOUNT, 0);
        ArrayList feeDetails = intent.getParcelableArrayListExtra(ORDER_DETAILS);
        String feeRule = intent.getStringExtra(ORDER_RULE);

        RadioButton paySign = findViewById(R.id.paySign);
        // The sign option appears only when the stored CAN_SIGN flag is true, so it stays hidden
        // if the flag was never saved.
        if (Dao.instance().getPreferences().getBoolean(PFK.CAN_SIGN, false))
            paySign.setVisibility(View.VISIBLE);
        else
            paySign.setVisibility(View.GONE);

        TextView money = findViewById(R.id.payMoney);
        // Uses Java's double-to-string conversion, so 30 shows as "¥30.0" and 25.5 shows as
        // "¥25.5".
        money.setText("¥" + amount);
        payRG = findViewById(R.id.payRG);

        // Sets "cancel" before finishing, so the caller receives RESULT_OK with pay_result set to
        // cancel rather than a bare cancellation.
        findViewById(R.id.close).setOnClickListener(v -> {
            setResult("cancel");
            finish();
        });
        payButton = findViewById(R.id.payButton);
        payButton.setText("立即支付" + amount + "元");
        payButton.setOnClickListener(v -> pay());

        // Passes the same details, rule and amount on, but under the keys fee_detail, fee_rule and
        // fee_amount.
        findViewById(R.id.feeDetail).setOnClickListener(v -> {
            Intent i = new Intent(this, FeeDetailActivity.class);
            i.putExtra("fee_detail", feeDetails);
            i.putExtra("fee_rule", feeRule);
            i.putExtra("fee_amount", amount);
            startActivity(i);
        });

        // payButton and payRG are assigned above, before the presenter is wired to this view, so a
        // switchStatus callback finds the button already set.
        mPresenter = new PayPresenter(this, orderId);
        mPresenter.setMV(new PayModel(), this);
    }

    private void pay() {
        String payMode = null;
        // With nothing checked, the id is -1 and payMode stays null, and that null reaches the
        // presenter.
        int id = payRG.getCheckedRadioButtonId();
        if (id == R.id.payWechat) payMode = "weixin";
        else if (id == R.id.payAlipay) payMode = "alipay";
        else if (id == R.id.payBalance) payMode = "balance";
        else if (id == R.id.payUnion) payMode = "unionpay";
        else if (id == R.id.paySign) payMode = "sign";

        mPresenter.pay(payMode);
    }

    @Override public void finish() {
        super.finish();
        // The close, back, success and dismiss paths all end in finish(), so each of them closes
        // without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override public void switchStatus(PayContract.PayState state) {
        // Only wait puts the button into status 1, and every other listed state returns it to
        // status 2.
        switch (state) {
            case normal:
                payButton.setStatus(2);
                break;
            case wait:
                payButton.setStatus(1);
                break;
            case waitFail:
                payButton.setStatus(2);
                break;
            case checkResult:
                payButton.setStatus(2);
                break;
            case paySucceed:
                payButton.setStatus(2);
                break;
            case payFail:
                payButton.setStatus(2);
                break;
        }
    }

    @Override public void onBackPressed() {
        // Back press also reports "cancel" to the caller before the default handling finishes the
        // activity.
        setResult("cancel");
        super.onBackPressed();
    }

    @Override public void paySucceed() {
        setResult("success");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results that carry extras are examined, and any pay_result other than
        // fail, cancel or success is ignored.
        if (data != null && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String pay_result = extras.getString("pay_result");
                if ("fail".equalsIgnoreCase(pay_result)) {
                    Toastly.e("支付失败");
                } else if ("cancel".equalsIgnoreCase(pay_result)) {
                    Toastly.e("支付被取消");
                } else if ("success".equalsIgnoreCase(pay_result)) {
                    paySucceed();
                }
            }
        }
    }

    /**
     * Overloads Activity.setResult(int, Intent) so that each exit path reports a single
     * "pay_result" string.
     */
    private void setResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        setResult(RESULT_OK, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(XPayEvent baseResp) {
        // A null event or a null resultStr yields null, and anything that is not exactly "success"
        // goes to the error toast.
        String result = baseResp == null ? null : baseResp.resultStr;
        if (TextUtils.equals(result, "success")) {
            paySucceed();
        } else {
            Toastly.e(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismiss(DismissEvent event) {
        // Closes the screen without setting a result.
        finish();
    }
}
