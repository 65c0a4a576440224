/*
 * Registration screen where the user enters a phone number, a password and an SMS code. Get-code
 * first checks the number, then disables the button behind a 60-second countdown and asks the
 * server to send a code. Register requires a phone number and a password, then posts them with the
 * code while a non-cancellable dialog is shown. On status 1 it saves the returned profile to
 * SPUtils, calls CacheActivity.finishActivity and opens MapActivity. The countdown is cancelled in
 * onDestroy so it stops updating the label after the screen is gone.
 */
package com.dratara.appnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.activity.main.MapActivity;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText ed_phone, ed_pass;
    private EditText ed_code;
    private TextView tv_getCode;
    private Button bt_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleText("注册");
        // Registers this screen with CacheActivity, which register() later calls finishActivity on
        // after a successful signup.
        CacheActivity.addActivity(this);
        initView();
    }


    @Override
    public void widgetClick(View v) {
        // The two cases match the two views whose click listener is set in initView.
        switch (v.getId()) {
            case R.id.bt_login:
                register();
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
        ed_code = findViewById(R.id.ed_code);
        tv_getCode = findViewById(R.id.tv_getCode);
        tv_getCode.setOnClickListener(this);
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String telphone = ed_phone.getText().toString().trim();
        // An invalid number only shows a toast and does not start the countdown.
        if (!RegexUtils.isMobileSimple(telphone)) {
            toast("手机号不合法");
        } else {
            // The countdown starts before the request is sent. The button becomes clickable again
            // only in onFinish after 60 seconds, even if the request fails.
            timer.start();
            // 设置不可点击
            tv_getCode.setClickable(false);
            tv_getCode.setText("正在获取...");
            OkGo.<String>post("https://api.app-server.example/api/message/sendTelcode.do")
                    .params("telphone",telphone)
                    .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The server message is shown whatever the status code, so both success and
                    // refusal reach the user.
                    BindBean bindBean = GsonUtil.GsonToBean(response.body(), BindBean.class);
                    toast(bindBean.getMessage());
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Shows the transport error message; the countdown keeps running regardless.
                    toast(response.message());
                }
            });

        }
    }

    // 申明CountDownTimer对象
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        /**
         * millisUntilFinished 倒计时剩余的时间
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 59400 ms left gives 59, so the
            // label reads "59秒".
            tv_getCode.setText(millisUntilFinished / 1000 + "秒");
        }

        // 倒计时完成时被调用
        @Override
        public void onFinish() {
            // Re-enables the button that getCode disabled and restores its label.
            tv_getCode.setClickable(true);
            tv_getCode.setText("获取验证码");
        }
    };


    /**
     * Only the phone number and password are checked here. The code field is sent exactly as
     * typed.
     */
    private void register() {
        String telphone = ed_phone.getText().toString().trim();
        String pwd = ed_pass.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        if (StringUtils.isEmpty(telphone)) {
            toast("用户名不能为空");
        } else if (StringUtils.isEmpty(pwd)) {
            toast("密码不能为空");
        } else {
            // The phone number is sent under the parameter name "name".
            OkGo.<String>post("https://api.app-server.example/api/user/register.do")
                    .params("name",telphone)//
                    .params("pwd",pwd)
                    .params("code",code)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("respose",response.body());
                            // Dismisses the dialog opened in onStart before parsing, so it closes
                            // whatever the status.
                            dismissProgressDialog();
                            UserBean userBean = GsonUtil.GsonToBean(response.body(), UserBean.class);
                            // Profile saving and navigation happen only on status 1. The toast on
                            // the following lines runs in both cases.
                            if (userBean.getStatusCode() == 1) {
                                saveData(userBean);
                                // Runs before MapActivity starts. This screen added itself to
                                // CacheActivity in onCreate for this call.
                                CacheActivity.finishActivity();
                                startActivity(new Intent(RegisterActivity.this, MapActivity.class));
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
                            // Matched by dismissProgressDialog in both onSuccess and onError.
                            showDialogUnCancle();
                        }
                    });
        }
    }

    /**
     * Writes the profile under fixed keys that other screens read, e.g. "uid", which
     * PhoneListActivity and SearchAdd read with getString. "alias" is reset to empty. "Headimgurl"
     * is written only when a head picture exists, so otherwise any earlier value stays.
     */
    private void saveData(UserBean userBean) {
        SPUtils.getInstance().put("figureurlQq1", userBean.getContent().getFigureurlQq1());
        SPUtils.getInstance().put("qqNickname", userBean.getContent().getQqNickname());
        SPUtils.getInstance().put("qqOpenid", userBean.getContent().getQqOpenid());
        SPUtils.getInstance().put("qqSex", userBean.getContent().getQqSex());
        // Concatenating with "" stores the id as a string, matching readers that call
        // getString("uid").
        SPUtils.getInstance().put("uid", "" + userBean.getContent().getId());
        SPUtils.getInstance().put("vipFlag", userBean.getContent().getVipFlag());
        SPUtils.getInstance().put("alias", "");
        SPUtils.getInstance().put("Phone", userBean.getContent().getTelphone());
        SPUtils.getInstance().put("name",userBean.getContent().getName());
        if(userBean.getContent().getHeadpicFileBean()!=null){
            SPUtils.getInstance().put("Headimgurl",userBean.getContent().getHeadpicFileBean().getThumb_fileSrc());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it stops touching tv_getCode after the activity is destroyed.
        timer.cancel();
    }
}
