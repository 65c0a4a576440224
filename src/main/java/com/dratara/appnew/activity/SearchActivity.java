/*
 * Collects a phone number and returns it to the screen that launched this one. Tapping search puts
 * the trimmed text under "phone" in the launching Intent, sets RESULT_OK and finishes, so the
 * caller receives it in onActivityResult.
 */
package com.dratara.appnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratara.appnew.R;

public class SearchActivity extends BaseActivity {
    private EditText mEdTell;
    private TextView mTvSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        CacheActivity.addActivity(this);
        setTitleText("手机号定位");
        initView();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The text is trimmed but not checked; an empty string is returned as is.
                String phone=mEdTell.getText().toString().trim();
                // Reuses the launching Intent rather than a new one, so any extras the caller sent
                // come back along with "phone".
                Intent intent = getIntent();
                intent.putExtra("phone",phone);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        mEdTell = findViewById(R.id.ed_tell);
        mTvSearch = findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
    }

}
