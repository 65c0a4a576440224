/*
 * Starts a payment. Tapping textpay asks the server for a pre-order and hands the returned order
 * string to the Alipay flow in doAlipay; tapping textmz opens an Instructions page. preOrder shows
 * the loading dialog that initProgressDialog creates. A successful payment opens PayResult and
 * closes this screen. doWXPay wraps the WXPay SDK in the same style, with one toast per result.
 */
package com.dratara.appnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.PayData;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.dratara.appnew.utils.AlipayUtil;
import com.dratara.appnew.view.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsy.sdk.pay.weixin.WXPay;

import java.util.Map;

public class Pay extends BaseActivity {
    private TextView textmz;
    private TextView tv_content;
    private TextView mTextpay;
    private String code;
    private CustomDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The title bar is set up by hand here, and the back icon just finishes the activity.
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_title.setText("支付详情");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView() {
        mTextpay = findViewById(R.id.textpay);
        textmz = findViewById(R.id.textmz);
        // Pay itself is the listener, and the onClick override below handles both ids.
        textmz.setOnClickListener(this);
        mTextpay.setOnClickListener(this);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textmz:
                Intent intent = new Intent(this, Instructions.class);
                intent.putExtra("title", "免责声明");
                startActivity(intent);
                break;
            case R.id.textpay:
                preOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 100 closes this screen, whatever the request code was.
        if (resultCode == 100) {
            finish();
        }
    }

    private void preOrder() {
        // The dialog is shown before the request is queued, so it covers the whole round trip.
        showDialogUnCancle();
        // uid comes from SPUtils; payway, numMonth and type are fixed values, sent as they are.
        OkGo.<String>post("https://api.example/api/alipay/pay/preOrder.do")
                .params("uid", SPUtils.getInstance().getString("uid"))
                .params("payway", "3")
                .params("numMonth", 12)
                .params("type", "1")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null body is ignored. Otherwise status 1 means the content carries the order
                // string that doAlipay needs.
                if (response.body() != null) {
                    PayData paydata = GsonUtil.GsonToBean(response.body(), PayData.class);
                    if (paydata.getStatusCode() == 1) {
                        doAlipay(paydata.getContent().getOrderInfoStr());
                    } else {
                        toast(paydata.getMessage());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    @Override
    public void initProgressDialog() {
        // mLoadingDialog is only created here, so showDialogUnCancle depends on this having run
        // first. Its catch swallows any exception from show, including one from a null dialog.
        mLoadingDialog = new CustomDialog(this, getString(R.string.loading_txt2));
    }

    @Override
    public void showDialogUnCancle() {
        try {
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    private void doAlipay(String pay_param) {//支付宝支付
        // AlipayUtil gets this activity, the server's order string and a callback. doPay starts
        // the payment, and the result comes back through one of the four callback methods.
        new AlipayUtil(this, pay_param, new AlipayUtil.AlipayResultCallBack() {
            @Override
            public void onSuccess(Map<String, String> pay_result) {
                // The application context keeps the toast apart from this activity, which finishes
                // right after opening PayResult.
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Pay.this, PayResult.class));
                finish();
            }

            @Override
            public void onDealing() {
                Toast.makeText(getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Error codes map to messages through AlipayUtil's constants; any other code gets
                // the generic message.
                switch (error_code) {
                    case AlipayUtil.ERROR_RESULT:
                        Toast.makeText(getApplication(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case AlipayUtil.ERROR_PAY:
                        Toast.makeText(getApplication(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case AlipayUtil.ERROR_NETWORK:
                        Toast.makeText(getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getApplication(), "支付错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        }).doPay();
    }


    private void doWXPay(String pay_param, String out_trade_no) {//微信支付
        String wx_appid = "YOUR_WX_APP_ID";
        WXPay.init(getApplicationContext(), wx_appid);//要在支付前调用
        WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Only codes 1, 2 and 3 show a message; any other error code shows nothing.
                switch (error_code) {
                    case 1:
                        Toast.makeText(getApplication(), "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "参数错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
