/*
 * Loading dialog whose layout is set in the constructor, so its text is fixed once, when the
 * dialog is created.
 */
package com.dratara.appnew.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dratara.appnew.R;

/**
 * 加载框：转圈和一行文字
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, String text) {
        super(context);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading)).setText(text);
    }
}
