/*
 * Home screen that shows a phone's reported location as text and opens the other features. On
 * first launch it shows AlertActivity, and only when that returns OK does it mark the first run
 * done and check login; later launches check login at once. On every resume with a stored uid it
 * asks for fine-location permission and uploads the last known position. A phone number from the
 * launching intent or from SearchActivity's result is looked up, and its address and coordinates
 * are written into tv_location, with statusCode 1 read as success.
 */
package com.dratara.appnew.activity.main;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.activity.AlertActivity;
import com.dratara.appnew.activity.BaseActivity;
import com.dratara.appnew.activity.BindPhone;
import com.dratara.appnew.activity.ChangeName;
import com.dratara.appnew.activity.EwmActivity;
import com.dratara.appnew.activity.LoginActivity;
import com.dratara.appnew.activity.LoginYzmActivity;
import com.dratara.appnew.activity.LxrListActivity;
import com.dratara.appnew.activity.MySearchListActivity;
import com.dratara.appnew.activity.Pay;
import com.dratara.appnew.activity.PhoneListActivity;
import com.dratara.appnew.activity.SearchActivity;
import com.dratara.appnew.activity.SearchAdd;
import com.dratara.appnew.bean.JsonRootBean;
import com.dratara.appnew.bean.MessageBean;
import com.dratara.appnew.bean.SpBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.dratara.appnew.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

/**
 * 首页：位置（以文字显示）和各功能入口
 */
public class MapActivity extends BaseActivity {
    /**
     * These request codes tell onActivityResult which child screen is returning.
     */
    private static final int REQUEST_ALERT = 1001;
    private static final int REQUEST_SEARCH = 1003;
    private TextView mTvLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setTitleText("定位");
        initView();
        // SPUtils returns an empty string for an unset key, so an empty isFirst means the alert
        // screen has never been accepted.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString(SpBean.isFirst))) {
            startActivityForResult(new Intent(this, AlertActivity.class), REQUEST_ALERT);
        } else {
            checkLogin();
        }
        // A caller can open this screen with a telphone extra to show that phone's location at
        // once; blank or whitespace-only values are ignored.
        String telphone = getIntent().getStringExtra("telphone");
        if (!UiUtils.isTrimEmpty(telphone)) {
            getLocation(telphone);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so a user who is already logged in uploads a
        // position each time this screen comes to the front.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString(SpBean.uid))) {
            uploadLocation();
        }
    }

    @Override
    public void initView() {
        mTvLocation = findViewById(R.id.tv_location);
        ViewGroup buttons = findViewById(R.id.ll_buttons);
        // Each direct child of ll_buttons gets this activity as its click listener, so a new
        // button only needs a case in widgetClick; views nested deeper are not reached.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                open(LoginActivity.class, null);
                break;
            case R.id.bt_login_yzm:
                open(LoginYzmActivity.class, null);
                break;
            case R.id.bt_bindphone:
                open(BindPhone.class, null);
                break;
            case R.id.bt_changename:
                open(ChangeName.class, null);
                break;
            case R.id.bt_friends:
                // The same list screen opens in different modes through the type extra: 1 here, 3
                // for bt_apply.
                open(LxrListActivity.class, "1");
                break;
            case R.id.bt_apply:
                open(LxrListActivity.class, "3");
                break;
            case R.id.bt_ewm:
                open(EwmActivity.class, null);
                break;
            case R.id.bt_search:
                // Started for a result because the chosen phone comes back in the phone extra and
                // is looked up in onActivityResult.
                startActivityForResult(new Intent(this, SearchActivity.class), REQUEST_SEARCH);
                break;
            case R.id.bt_alarm:
                open(PhoneListActivity.class, null);
                break;
            case R.id.bt_searchadd:
                open(SearchAdd.class, null);
                break;
            case R.id.bt_mysearch:
                open(MySearchListActivity.class, null);
                break;
            case R.id.bt_pay:
                open(Pay.class, null);
                break;
        }
    }

    private void open(Class<?> cls, String type) {
        Intent intent = new Intent(this, cls);
        // A null type leaves the extra out entirely rather than storing null.
        if (type != null) {
            intent.putExtra("type", type);
        }
        startActivity(intent);
    }

    private void checkLogin() {
        // This only starts the login screen on top; this screen stays underneath and keeps
        // running.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString(SpBean.uid))) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALERT) {
            if (resultCode == RESULT_OK) {
                SPUtils.getInstance().put(SpBean.isFirst, "1");
                checkLogin();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            getLocation(data.getStringExtra("phone"));
        }
    }

    /**
     * 查看对方位置
     */
    private void getLocation(final String telphone) {
        OkGo.<String>post("https://api.example/api/core/getLocation4.do")
                .params("uid", SPUtils.getInstance().getString(SpBean.uid))
                .params("telphone", telphone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonRootBean bean = GsonUtil.GsonToBean(response.body(), JsonRootBean.class);
                        if (bean.getStatusCode() == 1 && bean.getContent() != null) {
                            JsonRootBean.Content content = bean.getContent();
                            // The text replaces whatever was shown before. For example, address A
                            // with coordinates 30.2 and 120.1 gives the phone on the first line,
                            // then lines for 位置 A, 纬度 30.2 and 经度 120.1.
                            mTvLocation.setText(telphone + "\n位置：" + content.getAddress()
                                    + "\n纬度：" + content.getUid_from_latitude()
                                    + "\n经度：" + content.getUid_from_longitude());
                        } else {
                            // Any status other than 1, or a missing content, shows the server's
                            // message instead.
                            toast(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures toast the response's message.
                        toast(response.message());
                    }
                });
    }

    /**
     * 上传自己的位置，好友可以查看
     */
    private void uploadLocation() {
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                        .setDeniedMessage("未取得定位权限")
                        .setDeniedCloseBtn("关闭").setDeniedSettingBtn("设置")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
                        // getProviders(true) lists only enabled providers. The first one with a
                        // cached fix is posted and the loop stops; if none has one, nothing is
                        // uploaded.
                        for (String provider : manager.getProviders(true)) {
                            Location location = manager.getLastKnownLocation(provider);
                            if (location != null) {
                                postLocation(location);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // The denied permission names are shown as a list string followed by 权限拒绝,
                        // e.g. [android.permission.ACCESS_FINE_LOCATION]权限拒绝.
                        toast(permissions.toString() + "权限拒绝");
                    }
                });
    }

    private void postLocation(Location location) {
        OkGo.<String>post("https://api.example/api/core/uploadLocation.do")
                .params("uid", SPUtils.getInstance().getString(SpBean.uid))
                .params("latitude", String.valueOf(location.getLatitude()))
                .params("longitude", String.valueOf(location.getLongitude()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MessageBean bean = GsonUtil.GsonToBean(response.body(), MessageBean.class);
                        // A successful upload shows nothing; only a non-1 status shows the
                        // server's message, and no onError is overridden here.
                        if (bean.getStatusCode() != 1) {
                            toast(bean.getMessage());
                        }
                    }
                });
    }
}
