/*
 * Static screen that shows the payment-result layout under the title 支付结果; it has no clickable
 * widgets and nothing to initialise.
 */
package com.dratara.appnew.activity;

import android.os.Bundle;
import android.view.View;

import com.dratara.appnew.R;

/**
 * 支付结果
 */
public class PayResult extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult);
        setTitleText("支付结果");
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initView() {
    }
}
