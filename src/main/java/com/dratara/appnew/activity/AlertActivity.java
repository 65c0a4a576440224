/*
 * Shows the service agreement and privacy consent prompt and reports the user's choice to
 * whichever screen started it for a result. Agreeing sets RESULT_OK before finishing, declining
 * finishes with no result set, and tapping the text opens the instructions screen.
 */
package com.dratara.appnew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dratara.appnew.R;

public class AlertActivity extends Activity implements View.OnClickListener{
    private TextView mTvAgreement;
    private TextView mTvDisagree;
    private TextView mTvAgree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv:
                Intent intent=new Intent(AlertActivity.this,Instructions.class);
                intent.putExtra("title","使用说明");
                startActivity(intent);
                break;
            // Only this branch sets RESULT_OK, so a caller that checks for it treats every other
            // way of leaving as not agreed.
            case R.id.tv3:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv2:
                finish();
                break;
        }
    }

    private void initView() {
        mTvAgreement = findViewById(R.id.tv);
        mTvAgreement.setOnClickListener(this);
        mTvDisagree = findViewById(R.id.tv2);
        mTvDisagree.setOnClickListener(this);
        // Html.fromHtml renders the font tags so the two document titles show in a highlight
        // colour. The whole TextView, not only the titles, opens the instructions.
        mTvAgreement.setText(Html.fromHtml("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#FFC300'>《服务协议》</font>和<font color='#FFC300'>《隐私政策》</font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"));
        mTvAgree = findViewById(R.id.tv3);
        mTvAgree.setOnClickListener(this);
    }
}
