/*
 * Shared base for the app's screens. It creates a loading dialog in onCreate and sends clicks from
 * any view it listens to on to the subclass's widgetClick. It also wires the title bar's back
 * arrow and the optional right-hand text. Subclasses call setContentView before setTitleText or
 * setRightText, because both look up views in the inflated layout.
 */
package com.dratara.appnew.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratara.appnew.R;
import com.dratara.appnew.view.CustomDialog;

/**
 * 基类：标题栏、提示和加载框
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    private CustomDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The dialog is built here, before the subclass inflates its layout, so showDialogUnCancle
        // and dismissProgressDialog work at any later point.
        initProgressDialog();
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public abstract void widgetClick(View v);

    public abstract void initView();

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The back arrow finishes only this screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setRightText(String text) {
        TextView right = findViewById(R.id.tv_right);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTextRight();
            }
        });
    }

    /**
     * Empty by default; subclasses override it to react to the text that setRightText shows.
     */
    public void onClickTextRight() {
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void initProgressDialog() {
        progressDialog = new CustomDialog(this, getString(R.string.loading_txt));
    }

    public void showDialogUnCancle() {
        // Both cancel paths are turned off on every show, so back or a touch outside cannot close
        // it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog is not showing, so it can be called after any request ends
        // without checking first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
