/*
 * Shows a fee rule, a total and one line per fee item, all read from the starting Intent's extras
 * by the keys fee_rule, fee_amount and fee_detail.
 */
package com.garvoza.client.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garvoza.client.lib.app.AppActivity;

import java.util.ArrayList;

/**
 * 费用明细页面
 */
public class FeeDetailActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_fee_detail);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.feeRule)).setText(intent.getStringExtra("fee_rule"));
        ((TextView) findViewById(R.id.feeAmount)).setText("¥" + intent.getDoubleExtra("fee_amount", 0));
        ArrayList<Fee> fees = intent.getParcelableArrayListExtra("fee_detail");
        StringBuilder text = new StringBuilder();
        // A missing fee_detail extra leaves the list blank; each item present adds a line such as
        // 'name ¥12.0'.
        if (fees != null) {
            for (Fee fee : fees) {
                text.append(fee.name).append(" ¥").append(fee.amount).append('\n');
            }
        }
        ((TextView) findViewById(R.id.fees)).setText(text);
    }
}
