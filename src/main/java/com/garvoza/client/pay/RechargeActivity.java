/*
 * Runs the top-up screen: it shows the account and balance from the intent, takes an amount that
 * is either typed into etMoney or chosen from four preset buttons, plus a payment channel, and
 * passes the amount and channel to the presenter. Listeners on the text field and the preset group
 * keep the two inputs exclusive: typing clears the preset check, and checking a preset empties the
 * field. rechargeMoney is shared between the text watcher, which sets it from typed text, and
 * recharge(), which replaces it with a preset value. Results return as on the pay screen, through
 * switchStatus, paySucceed, onActivityResult and EventBus events registered in onCreate and
 * unregistered in onDestroy.
 */
package com.garvoza.client.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvoza.client.lib.app.AppActivity;
import com.garvoza.client.lib.widget.LoadingButton;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.pay.core.DismissEvent;
import com.garvoza.client.pay.core.XPayEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值页面
 * <p>
 */

public class RechargeActivity extends AppActivity implements RechargeContract.RView {
    private RechargeContract.RPresenter mPresenter;

    static final String ACCOUNT = "account";
    static final String RECHARGE_BALANCE = "recharge_balance";

    /**
     * Holds the typed amount, and recharge() overwrites it whenever a preset is checked.
     */
    private double rechargeMoney;
    private LoadingButton payButton;
    private RadioGroup rechargeRG;
    private EditText etMoney;
    private RadioGroup lvRG;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_recharge);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        String account = intent.getStringExtra(ACCOUNT);
        double balance = intent.getDoubleExtra(RECHARGE_BALANCE, 0);

        TextView accountTxt = findViewById(R.id.account);
        accountTxt.setText(account);

        TextView balanceTxt = findViewById(R.id.balance);
        // Formats to one decimal, so 88 shows as "¥88.0" and 12.34 shows as "¥12.3".
        balanceTxt.setText(String.format(Locale.CHINESE, "¥%.1f", balance));
        rechargeRG = findViewById(R.id.rechargeRG);

        payButton = findViewById(R.id.rechargeButton);
        etMoney = findViewById(R.id.etMoney);
        lvRG = findViewById(R.id.rgLv);
        payButton.setOnClickListener(v -> recharge());

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();
                // A lone "0" is erased so the amount cannot begin with zero, and clear() re-enters
                // this watcher with empty text.
                if (data.length() == 1 && "0".equals(data)) {
                    s.clear();
                }
                // An emptied field resets rechargeMoney, so a deleted amount is not charged.
                rechargeMoney = 0;
                if (!TextUtils.isEmpty(s.toString())) {
                    // For example, typing "250" sets rechargeMoney to 250.0.
                    rechargeMoney = Double.parseDouble(s.toString());
                    // clearCheck runs before setText, so the nested watcher call triggered by
                    // setText sees no checked preset and does not come back here. setSelection(1)
                    // places the cursor after the first character.
                    if (lvRG.getCheckedRadioButtonId() != -1) {
                        lvRG.clearCheck();
                        etMoney.setText(s);
                        etMoney.setSelection(1);
                    }
                }
            }
        });
        lvRG.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getId() == R.id.rgLv) {
                // The clearCheck from the watcher arrives here as -1, so only a real preset
                // selection empties the field.
                if (group.getCheckedRadioButtonId() != -1) {
                    // Setting null triggers afterTextChanged with empty text, which resets
                    // rechargeMoney; recharge() then takes the preset's amount.
                    etMoney.setText(null);
                }
            }
        });


        findViewById(R.id.close).setOnClickListener(v -> {
            setResult("cancel");
            finish();
        });

        mPresenter = new RechargePresenter(this);
        mPresenter.setMV(new RechargeModel(), this);
    }

    private void recharge() {

        // A checked preset takes priority over typed text: lv1 gives 100, lv2 300, lv3 500 and lv4
        // 1000. With no preset checked, the typed value stands.
        int i = lvRG.getCheckedRadioButtonId();
        if (i == R.id.lv1) {
            rechargeMoney = 100;
        } else if (i == R.id.lv2) {
            rechargeMoney = 300;
        } else if (i == R.id.lv3) {
            rechargeMoney = 500;
        } else if (i == R.id.lv4) {
            rechargeMoney = 1000;
        }

        // This rejects an empty field with no preset, since the watcher has reset rechargeMoney to
        // 0.
        if (rechargeMoney <= 0) {
            Toastly.e("充值金额不合法");
            return;
        }

        String rechargeMode = null;
        // The checked id is a single value, so at most one of these matches, and -1 leaves the
        // mode null for the toast below.
        int id = rechargeRG.getCheckedRadioButtonId();
        if (id == R.id.rechargeWechat) rechargeMode = "weixin";
        if (id == R.id.rechargeAlipay) rechargeMode = "alipay";
        if (id == R.id.rechargeUnion) rechargeMode = "unionpay";

        if (rechargeMode == null) {
            Toastly.e("请选择支付方式");
            return;
        }

        mPresenter.recharge(rechargeMoney, rechargeMode);
    }

    @Override public void switchStatus(RechargeContract.PayState state) {
        // wait sets status 1, and each other listed state sets status 2.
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
            case paySucceed:
                payButton.setStatus(2);
                break;
        }
    }

    @Override public void paySucceed() {
        setResult("success");
        finish();
    }

    private void setResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only "success" is acted on here, whereas PayActivity also shows a toast for fail and
        // cancel.
        if (data != null && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String pay_result = extras.getString("pay_result");
                if ("success".equalsIgnoreCase(pay_result)) {
                    paySucceed();
                }
            }
        }
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(XPayEvent baseResp) {
        // A null event or a null resultStr becomes null, and anything that is not exactly
        // "success" is shown as an error toast.
        String result = baseResp == null ? null : baseResp.resultStr;
        if (TextUtils.equals(result, "success")) {
            paySucceed();
        } else {
            Toastly.e(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismiss(DismissEvent event) {
        // Finishes without setting a result, unlike the close and success paths.
        finish();
    }

    @Override public void finish() {
        // Every path out of the screen ends here, so none of them plays a transition animation.
        super.finish();
        overridePendingTransition(0, 0);
    }
}
