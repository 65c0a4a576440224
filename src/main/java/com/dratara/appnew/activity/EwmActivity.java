/*
 * Shows the user's own QR code and lets them scan someone else's. initView encodes the "Phone"
 * value saved in SPUtils, written at login or after binding, into a 400×400 image with the
 * touxiang mipmap embedded as its logo. The scan icon asks for camera permission and only then
 * opens the capture screen. A decoded result is passed to AddFriendActivity as its "phone" extra,
 * which pre-fills the add-contact form.
 */
package com.dratara.appnew.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dratara.appnew.R;
import com.dratara.appnew.common.SPUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

public class EwmActivity extends BaseActivity {
    private ImageView mIv;
    private ImageView mIvsys;
    /**
     * Must match the check in onActivityResult. AddFriendActivity uses the same number, but each
     * activity receives only its own results.
     */
    private int REQUEST_CODE = 1002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewm);
        initView();
        setTitleText("我的二维码");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ivsys:
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.CAMERA)
                                .setDeniedMessage("未取得拍照权限")
                                .setDeniedCloseBtn("关闭").setDeniedSettingBtn("设置")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                Intent intent=new Intent(EwmActivity.this, CaptureActivity.class);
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

    @Override
    public void initView() {
        mIvsys = findViewById(R.id.ivsys);
        mIvsys.setOnClickListener(this);
        mIv = findViewById(R.id.iv);
        // The code is encoded once, when the view is built, so a phone number saved while this
        // screen is open is not shown until the screen is recreated.
        Bitmap mBitmap = CodeUtils.createImage(SPUtils.getInstance().getString("Phone"), 400, 400,
                BitmapFactory.decodeResource(getResources(), R.mipmap.touxiang));
        mIv.setImageBitmap(mBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（打开添加好友界面）
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A successful scan forwards the decoded text unchanged, so any QR content, not
                // only phone numbers, reaches the add-contact form, where addFriend validates it.
                // A result_type of 2 is shown as a decode failure.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Intent intent=new Intent(mContext,AddFriendActivity.class);
                    intent.putExtra("phone",result);
                    startActivity(intent);
                } else if (bundle.getInt("result_type") == 2) {
                    toast("解析二维码失败");
                }
            }
        }
    }
}
