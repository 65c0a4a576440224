package com.dratara.appnew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.SearchBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.utils.UiUtils;

public class SearchDetail extends BaseActivity {
    private TextView mEdt1, mEdt2, mEdt3, mEdt4, mEdt5, mEdt6;
    private ImageView mIv;


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void initView() {
        mIv = findViewById(R.id.iv);
        mEdt1 = findViewById(R.id.edt1);
        mEdt2 = findViewById(R.id.edt2);
        mEdt3 = findViewById(R.id.edt3);
        mEdt4 = findViewById(R.id.edt4);
        mEdt5 = findViewById(R.id.edt5);
        mEdt6 = findViewById(R.id.edt6);
        init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdetail);
        CacheActivity.addActivity(this);
        initView();
        setTitleText("寻人详情");
        init();
    }


    private void init() {
        SearchBean.Content bean = (SearchBean.Content) getIntent().getSerializableExtra("bean");
        mEdt1.setText(bean.getName());
        mEdt2.setText("1".equals(bean.getSex()) ? "男" : "女");
        mEdt3.setText(bean.getAge() + "岁");
        mEdt4.setText(bean.getAddress());
        mEdt5.setText(bean.getTelphone());
        mEdt6.setText(bean.getRemark());

        if (bean.getHeadpicjson() != null) {
            SearchBean.Image image = GsonUtil.GsonToBean(bean.getHeadpicjson(), SearchBean.Image.class);
            UiUtils.setImageToView(mContext, image.getFileSrc(), mIv);
        }
        UiUtils.setWidth((Activity) mContext, mIv, 1.0, 1.0);
    }


}
