/*
 * Displays the nickname editing layout and sets its header title. The name input is looked up and
 * kept in a field, and this class does nothing further with it.
 */
package com.dratara.appnew.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dratara.appnew.R;

public class ChangeName extends AppCompatActivity {
    private TextView mTvTitle;
    private EditText mEditName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changename);
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mEditName = findViewById(R.id.edit_name);
        mTvTitle.setText("我的昵称");

    }
}
