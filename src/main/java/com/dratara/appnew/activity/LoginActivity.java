/*
 * Signs the user in with a username and password and caches the returned profile in SPUtils for
 * the rest of the app. login checks that both fields are non-empty, posts them, and shows a
 * non-cancellable dialog from onStart until success or error dismisses it. On status code 1,
 * saveData writes the profile, including the "uid" read by the add-contact and binding screens and
 * the "Phone" encoded by the QR code screen, and then the activity closes. The screen also links
 * to the password and registration screens.
 */
package com.dratara.appnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.UserBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ta.utdid2.android.utils.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_phone;
    private EditText ed_code;
    private Button bt_login;
    private TextView tv_pass;
    private TextView tv_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CacheActivity.addActivity(this);
        setTitleText("登录");
        initView();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_pass:
                startActivity(new Intent(LoginActivity.this,PasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
        }
    }

    @Override
    public void initView() {
        ed_phone = findViewById(R.id.ed_phone);
        ed_code = findViewById(R.id.ed_code);
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        tv_pass= findViewById(R.id.tv_pass);
        tv_pass.setOnClickListener(this);
        tv_register= findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
    }

    private void login() {
        String telphone=ed_phone.getText().toString().trim();
        String pass=ed_code.getText().toString().trim();
        // Only emptiness is checked, and the value is sent as the name parameter, so any username
        // is accepted, not just a phone number. Validation messages use a long Toast directly,
        // while server messages go through toast.
        if (StringUtils.isEmpty(telphone)){
            Toast.makeText(this,"请输入用户名", Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(pass)){
            Toast.makeText(this,"请输入密码",Toast.LENGTH_LONG).show();
            return;
        }
        OkGo.<String>post("https://api.app-server.example/api/user/login.do")
                .params("name",telphone)
                .params("pwd",pass)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissProgressDialog();
                        UserBean userBean = GsonUtil.GsonToBean(response.body(), UserBean.class);
                        // saveData runs before finish, so the cached profile is already written
                        // when the activity closes. wechartSex is set to "1" after every
                        // successful login here.
                        if (userBean.getStatusCode() == 1) {
                            saveData(userBean);
                            SPUtils.getInstance().put("wechartSex","1");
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

    /**
     * Reads every field from getContent(), so a successful response must carry a non-null content
     * object. "alias" is reset to an empty string. Headimgurl is written only when a head picture
     * is present, so otherwise an earlier stored value is kept.
     */
    private void saveData(UserBean userBean) {
        SPUtils.getInstance().put("figureurlQq1",userBean.getContent().getFigureurlQq1());
        SPUtils.getInstance().put("qqNickname",userBean.getContent().getQqNickname());
        SPUtils.getInstance().put("qqOpenid",userBean.getContent().getQqOpenid());
        SPUtils.getInstance().put("qqSex",userBean.getContent().getQqSex());
        // The numeric id is stored as a string so other screens can read it with getString("uid").
        SPUtils.getInstance().put("uid",""+userBean.getContent().getId());
        SPUtils.getInstance().put("vipFlag",userBean.getContent().getVipFlag());
        SPUtils.getInstance().put("alias","");
        SPUtils.getInstance().put("Phone",userBean.getContent().getTelphone());
        SPUtils.getInstance().put("name",userBean.getContent().getName());
        if (userBean.getContent().getHeadpicFileBean()!=null){
            SPUtils.getInstance().put("Headimgurl",userBean.getContent().getHeadpicFileBean().getThumb_fileSrc());
        }
    }
}
