/*
 * Handles a pending friend application by reusing the add-friend layout. The name field, the scan
 * icon and the label are hidden, and the phone field is filled from the telphone extra. Pressing
 * the button opens a confirmation dialog, and agreeing posts applyOper with opertype 1 for the
 * stored uid and the applyUid extra. A response with status 1 closes the screen. onActivityResult
 * can still overwrite the phone field when a scan result comes back under REQUEST_CODE.
 */
package com.dratara.appnew.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.UserBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class MakeFriendActivity extends BaseActivity {

    private EditText mEdName;
    private ImageView mIvsys;
    /**
     * onActivityResult handles only results that return under this code.
     */
    private int REQUEST_CODE = 1002;
    private EditText mEdTell;
    private Button mBindphone;
    private TextView tv;

    @Override
    public void widgetClick(View v) {
        // Only the bind button has a case, so the button opens the confirmation dialog instead of
        // sending at once.
        switch (v.getId()) {
            case R.id.bindphone:
                showAcceptDialog();
                break;
        }
    }

    /**
     * The applicant comes from the applyUid extra set by the list screen. opertype 1 is the only
     * operation sent from here.
     */
    private void acceptApplication() {
        OkGo.<String>post("https://api.locator.example/api/friend/applyOper.do")//
                .params("uid", SPUtils.getInstance().getString("uid"))
                .params("applyUid", getIntent().getStringExtra("applyUid"))
                .params("opertype", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissProgressDialog();
                        // Status 1 finishes the activity, and the server message is toasted
                        // whether or not the operation succeeded.
                        UserBean userBean = GsonUtil.GsonToBean(response.body(), UserBean.class);
                        if (userBean.getStatusCode() == 1) {
                            finish();
                        }
                        toast(userBean.getMessage());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissProgressDialog();
                        toast(response.message());
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The dialog shown here is dismissed in both onSuccess and onError.
                        showDialogUnCancle();
                    }
                });
    }


    @Override
    public void initView() {
        tv = findViewById(R.id.tv);
        mEdName = findViewById(R.id.ed_name);
        mEdTell = findViewById(R.id.ed_tell);
        mBindphone = findViewById(R.id.bindphone);
        mBindphone.setOnClickListener(this);
        mIvsys = findViewById(R.id.ivsys);
        mIvsys.setOnClickListener(this);
        // These views belong to the shared add-friend layout and are not used when accepting an
        // application.
        mEdName.setVisibility(View.GONE);
        mIvsys.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        mBindphone.setText("同意申请");
        // Shows the applicant's phone from the intent. The request itself identifies the applicant
        // by applyUid, not by this field.
        mEdTell.setText(getIntent().getStringExtra("telphone"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriends);
        initView();
        setTitleText("好友互查申请");
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    mEdTell.setText(result);
                } else if (bundle.getInt("result_type") == 2) {
                    toast("解析二维码失败");
                }
            }
        }
    }

    protected void showAcceptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // The prompt names the applicant by the telphone extra and asks whether the two users may
        // see each other's locations.
        builder.setMessage("通过" + getIntent().getStringExtra("telphone") + "的好友申请，并相互查看对方位置？");
        // The positive button closes the dialog and then sends the request. The negative button
        // only closes it, so nothing is sent.
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                acceptApplication();
            }
        });
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
