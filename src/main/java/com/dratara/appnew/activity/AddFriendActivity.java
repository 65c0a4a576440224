/*
 * Lets the user send a contact request by entering a nickname and a phone number, or by filling
 * the phone field from a scanned QR code. The phone can also arrive pre-filled through the "phone"
 * intent extra. Clicking the scan icon first asks for camera permission and only then opens the
 * capture screen for a result, and onActivityResult copies the decoded text into the phone field.
 * Clicking the bind button validates both fields and posts them with the stored "uid". A
 * non-cancellable dialog is shown from onStart until success or error dismisses it.
 */
package com.dratara.appnew.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.UserBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.dratara.appnew.utils.RegexUtils;
import com.dratara.appnew.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ta.utdid2.android.utils.StringUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

public class AddFriendActivity extends BaseActivity {
    private EditText mEdName;
    private EditText mEdTell;
    private ImageView mIvsys;
    private Button mBindphone;
    /**
     * Links the capture screen launched in widgetClick to the check in onActivityResult, so both
     * places must use the same value.
     */
    private int REQUEST_CODE = 1002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriends);
        initView();
        setTitleText("添加好友");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bindphone:
                addFriend();
                break;
            case R.id.ivsys:
                // The capture activity is started only from onGranted, so scanning never runs
                // without camera permission; a denial only lists the refused permissions in a
                // toast.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.CAMERA)
                                .setDeniedMessage("未取得拍照权限")
                                .setDeniedCloseBtn("关闭").setDeniedSettingBtn("设置")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                Intent intent=new Intent(AddFriendActivity.this, CaptureActivity.class);
                                startActivityForResult(intent,REQUEST_CODE);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                toast(permissions.toString() + "权限拒绝");
                            }
                        });
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty nickname, then empty phone,
     * then phone format. A blank phone therefore reports the empty-field message rather than the
     * format one.
     */
    private void addFriend() {
        String name=mEdName.getText().toString().trim();
        String telphone=mEdTell.getText().toString().trim();
        if (StringUtils.isEmpty(name)){
            toast("请输入昵称");
            return;
        }
        if (StringUtils.isEmpty(telphone)){
            toast("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(telphone)){
            toast("手机号不合法");
            return;
        }
        // The nickname is sent as applyRemark, and the requester is identified by the "uid" that
        // login saved in SPUtils.
        OkGo.<String>post("https://server.example/api/contacts/add.do")
                .params("uid",SPUtils.getInstance().getString("uid"))
                .params("telphone",telphone)
                .params("applyRemark",name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissProgressDialog();
                        UserBean userBean=GsonUtil.GsonToBean(response.body(),UserBean.class);
                        // Status code 1 closes the screen. The server message is toasted in every
                        // case, so a failure leaves the user on the form with the reason shown.
                        if (userBean.getStatusCode()==1){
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
                        showDialogUnCancle();
                    }
                });
    }

    @Override
    public void initView() {
        mEdName = findViewById(R.id.ed_name);
        mEdTell = findViewById(R.id.ed_tell);
        mBindphone = findViewById(R.id.bindphone);
        mBindphone.setOnClickListener(this);
        mIvsys = findViewById(R.id.ivsys);
        mIvsys.setOnClickListener(this);
        // A phone number passed in by the caller, such as a scan forwarded from the QR code
        // screen, is preloaded; a blank or missing extra leaves the field empty.
        if (!UiUtils.isTrimEmpty(getIntent().getStringExtra("phone"))){
            mEdTell.setText(getIntent().getStringExtra("phone"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored, and a null intent or null extras change
        // nothing.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A result_type of 1 carries the decoded text in result_string, which is written
                // into the phone field without checks; addFriend validates it later. A value of 2
                // is reported as a decode failure, and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    mEdTell.setText(result);
                } else if (bundle.getInt("result_type") == 2) {
                    toast("解析二维码失败");
                }
            }
        }
    }
}
