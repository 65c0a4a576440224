/*
 * Read-only view of one missing-person entry passed in as the Serializable extra "bean". init
 * fills the text views, showing "男" for sex "1" and "女" otherwise, and adds "岁" after the age.
 * When headpicjson is present it is parsed into SearchBean.Image and its fileSrc is loaded into
 * the image. The image is then sized with UiUtils.setWidth. init runs twice during creation, once
 * from initView and again from onCreate, setting the same values each time.
 */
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
    private TextView mTvName, mTvSex, mTvAge, mTvAddress, mTvTell, mTvRemark;
    private ImageView mIv;


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void initView() {
        mIv = findViewById(R.id.iv);
        mTvName = findViewById(R.id.edt1);
        mTvSex = findViewById(R.id.edt2);
        mTvAge = findViewById(R.id.edt3);
        mTvAddress = findViewById(R.id.edt4);
        mTvTell = findViewById(R.id.edt5);
        mTvRemark = findViewById(R.id.edt6);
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
        // The caller must supply "bean" as a SearchBean.Content; if the extra is absent, bean is
        // null and the next line throws.
        SearchBean.Content bean = (SearchBean.Content) getIntent().getSerializableExtra("bean");
        mTvName.setText(bean.getName());
        mTvSex.setText("1".equals(bean.getSex()) ? "男" : "女");
        mTvAge.setText(bean.getAge() + "岁");
        mTvAddress.setText(bean.getAddress());
        mTvTell.setText(bean.getTelphone());
        mTvRemark.setText(bean.getRemark());

        if (bean.getHeadpicjson() != null) {
            // The picture data arrives as a JSON string inside the bean and is parsed separately
            // here.
            SearchBean.Image image = GsonUtil.GsonToBean(bean.getHeadpicjson(), SearchBean.Image.class);
            UiUtils.setImageToView(mContext, image.getFileSrc(), mIv);
        }
        // Runs whether or not a picture was loaded, so the image view is sized in both cases.
        UiUtils.setWidth((Activity) mContext, mIv, 1.0, 1.0);
    }


}
