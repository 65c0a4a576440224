/*
 * When the title bar's right text is tapped, sends a name and a phone number to the server to be
 * added under the stored uid. phoneadd checks that both fields are filled, then posts them. It
 * shows the dialog from showDialogUnCancle while the request runs and closes the screen when the
 * server reports status 1.
 */
package com.dratara.appnew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.UserBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ta.utdid2.android.utils.StringUtils;

public class PhoneAddActivity extends BaseActivity implements View.OnClickListener {
private EditText mEdName;
private EditText mEdTell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneadd);
        CacheActivity.addActivity(this);
        setTitleText("一键报警");
        setRightText("确定");
        initView();
    }
    @Override
    public void onClickTextRight() {
        super.onClickTextRight();
        phoneadd();
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initView() {
        // In this layout tv1 and tv2 are EditTexts, whatever their ids suggest.
        mEdName=findViewById(R.id.tv1);
        mEdTell=findViewById(R.id.tv2);
    }
    private void phoneadd() {
        final String name=mEdName.getText().toString().trim();
        final String telphone=mEdTell.getText().toString().trim();
        // If either field is empty after trimming, this stops with one toast and no request.
        if (StringUtils.isEmpty(name)||StringUtils.isEmpty(telphone)){
            toast("请填写完整");
            return;
        }
        OkGo.<String>post("https://api.example/api/book/add.do")
                .params("uid", SPUtils.getInstance().getString("uid"))
                .params("name", name)
                .params("telphone",telphone)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissProgressDialog();
                UserBean userBean = GsonUtil.GsonToBean(response.body(), UserBean.class);
                // The server message is shown as a toast either way, but only status 1 closes the
                // screen; onError only dismisses the dialog, with no toast.
                if (userBean.getStatusCode() == 1) {
                    finish();
                    }
                    toast(userBean.getMessage());
                }
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showDialogUnCancle();
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgressDialog();
            }
        });
    }
}
