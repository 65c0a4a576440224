/*
 * Text screen that shows either the usage instructions or the disclaimer. The title extra both
 * labels the bar and chooses which endpoint to post to, and the reply's HTML content is rendered
 * into a single TextView.
 */
package com.dratara.appnew.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.MessageBean;
import com.dratara.appnew.common.GsonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 使用说明、免责声明
 */
public class Instructions extends BaseActivity {
    private TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        String title = getIntent().getStringExtra("title");
        setTitleText(title);
        initView();
        // Only the exact title 使用说明 selects the instructions endpoint; any other title, null
        // included, falls to the disclaimer endpoint.
        String url = "使用说明".equals(title) ? "https://api.example/api/html/instructionsHtml.do"
                : "https://api.example/api/html/exemptDesrcHtml.do";
        OkGo.<String>post(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                MessageBean bean = GsonUtil.GsonToBean(response.body(), MessageBean.class);
                // Status 1 with non-null content counts as success; otherwise the server's message
                // is toasted.
                if (bean.getStatusCode() == 1 && bean.getContent() != null) {
                    // Html.fromHtml turns the markup into styled text instead of showing raw tags.
                    mTvContent.setText(Html.fromHtml(bean.getContent()));
                } else {
                    toast(bean.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toast(response.message());
            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initView() {
        mTvContent = findViewById(R.id.tv_content);
    }
}
