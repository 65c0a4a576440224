/*
 * Resets a forgotten password in two steps. First, getCode sends the entered phone number to the
 * server so that a code can be sent to that phone. Then resetPassword sends the phone, the code
 * and the new password, once the local checks pass. A 60-second CountDownTimer keeps the code
 * button disabled between requests and is cancelled in onDestroy. When the reset succeeds, the
 * phone is saved in SPUtils and the screen closes.
 */
package com.dratara.appnew.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.BindBean;
import com.dratara.appnew.bean.UserBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.dratara.appnew.utils.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ta.utdid2.android.utils.StringUtils;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_phone, ed_pass, ed_pass2, ed_code;
    private Button bt_login;
    private TextView tv_getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        setTitleText("找回密码");
        initView();
    }

    @Override
    public void widgetClick(View v) {
        // Only the two views registered in initView have matching ids here; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.bt_login:
                resetPassword();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
        }
    }

    @Override
    public void initView() {
        ed_phone = findViewById(R.id.ed_phone);
        ed_pass = findViewById(R.id.ed_pass);
        ed_pass2 = findViewById(R.id.ed_pass2);
        ed_code = findViewById(R.id.ed_code);
        tv_getCode = findViewById(R.id.tv_getCode);
        // Both listeners are the activity itself; its onClick comes from BaseActivity, since none
        // is declared here.
        tv_getCode.setOnClickListener(this);
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
    }

    private void getCode() {
        final String telphone = ed_phone.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(telphone)) {
            toast("手机号不合法");
        } else {
            // The timer starts before the request and runs its full 60 s whatever the reply, so
            // after a failed send the button stays disabled until onFinish. Its first tick soon
            // replaces the in-progress text.
            timer.start();
            tv_getCode.setClickable(false);
            tv_getCode.setText("正在获取...");
            OkGo.<String>post("https://api.example/api/message/sendTelcode.do").params("telphone", telphone).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    BindBean bindBean = GsonUtil.GsonToBean(response.body(), BindBean.class);
                    toast(bindBean.getMessage());
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast(response.message());
                }
            });
        }
    }

    private void resetPassword() {
        final String telphone = ed_phone.getText().toString().trim();
        String pwd2 = ed_pass2.getText().toString().trim();
        final String pwd = ed_pass.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears: phone format, password, repeated password, match, then code.
        if (!RegexUtils.isMobileSimple(telphone)) {
            toast("手机号不合法");
        } else if (StringUtils.isEmpty(pwd)) {
            toast("密码不能为空");
        } else if (StringUtils.isEmpty(pwd2)) {
            toast("请再次输入密码");
        } else if (!pwd2.equals(pwd)) {
            toast("两次输入的密码不一致");
        } else if (StringUtils.isEmpty(code)) {
            toast("请输入验证码");
        } else {
            OkGo.<String>post("https://api.example/api/user/forgetPwd.do")
                    .params("telphone", telphone)
                    .params("code", code)
                    .params("pwd", pwd)
                    .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.e("respose", response.body());
                    dismissProgressDialog();
                    UserBean userBean = GsonUtil.GsonToBean(response.body(), UserBean.class);
                    // Only status 1 stores the phone under "Phone" and closes the screen; the
                    // server message is shown as a toast in either case.
                    if (userBean.getStatusCode() == 1) {
                        SPUtils.getInstance().put("Phone", telphone);
                        finish();
                    }
                    toast(userBean.getMessage());
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast(response.message());
                    dismissProgressDialog();
                }

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    // The dialog shown here is dismissed in both onSuccess and onError.
                    showDialogUnCancle();
                }
            });
        }
    }

    /**
     * Counts down 60000 ms in steps of 1000 ms. The label shows whole seconds left, e.g. 42500 ms
     * left shows 42, and onFinish makes the label clickable again.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            tv_getCode.setText(millisUntilFinished / 1000 + "秒");
        }

        public void onFinish() {
            tv_getCode.setClickable(true);
            tv_getCode.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to tv_getCode after the activity is gone.
        timer.cancel();
    }
}
