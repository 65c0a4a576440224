/*
 * Binds a phone number to the logged-in account using an SMS verification code. getCode validates
 * the number, starts a 60-second countdown on the code button and requests a code. bindPhone
 * validates the number and the code and posts them with the stored "uid". On status code 1 the
 * number is saved under "Phone" in SPUtils, which the QR code screen later encodes, and the
 * activity closes. The countdown is cancelled in onDestroy so its callbacks stop touching the
 * button once the screen is gone.
 */
package com.dratara.appnew.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class BindPhone extends BaseActivity implements View.OnClickListener {
    private EditText ed_tell;
    private EditText ed_code;
    private Button bt_bind;
    private Button btnyzm;
    private Button bt_cancel;
    //new CountDownTimer(60000, 1000) 表示延时总时间为60秒, 间隔为1秒，其中的单位均为毫秒
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnyzm.setText(millisUntilFinished / 1000+ "秒");
        }
        @Override
        public void onFinish() {
            btnyzm.setClickable(true);
            btnyzm.setText("获取验证码");
        }
    };

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bindphone:
                bindPhone();
                break;
            case R.id.btnyzm:
                getCode();
                break;
        }
    }

    private void getCode() {
        String telphone=ed_tell.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(telphone)){
            toast("手机号不合法");
            return;
        }
        // The countdown starts before the request is sent and is not stopped on error, so the
        // button stays disabled for the full minute whatever the server answers.
        timer.start();
        btnyzm.setClickable(false);
        btnyzm.setText("正在获取...");
        OkGo.<String>post("https://server.example/api/message/sendTelcode.do")
                .params("telphone",telphone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("respose",response.body());
                        BindBean bindBean= GsonUtil.GsonToBean(response.body(),BindBean.class);
                        toast(bindBean.getMessage());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast(response.message());
                    }
                });
    }

    /**
     * Unlike getCode, this method also requires a non-empty code before posting.
     */
    private void bindPhone() {
        String telphone=ed_tell.getText().toString().trim();
        String code=ed_code.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(telphone)){
            toast("手机号不合法");
            return;
        }
        if (StringUtils.isEmpty(code)){
            toast("请输入验证码");
            return;
        }
        OkGo.<String>post("https://server.example/api/user/bindtelphone.do")
                .params("telphone",telphone)
                .params("code",code)
                .params("uid",SPUtils.getInstance().getString("uid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("respose",response.body());
                        dismissProgressDialog();
                        UserBean userBean=GsonUtil.GsonToBean(response.body(),UserBean.class);
                        // "Phone" is saved only on success, so the stored number matches one the
                        // server accepted; the server message is toasted either way.
                        if (userBean.getStatusCode()==1){
                            SPUtils.getInstance().put("Phone",telphone);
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
     * Only the code and bind buttons get listeners, so widgetClick sees just those two ids.
     */
    @Override
    public void initView() {
        ed_tell = findViewById(R.id.ed_tell);
        ed_code = findViewById(R.id.ed_code);
        btnyzm = findViewById(R.id.btnyzm);
        btnyzm.setOnClickListener(this);
        bt_bind = findViewById(R.id.bindphone);
        bt_bind.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        initView();
        setTitleText("绑定手机号");
    }

    /**
     * Cancelling stops pending ticks, which would otherwise keep updating the button of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
