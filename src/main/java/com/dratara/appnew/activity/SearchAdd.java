/*
 * Form for publishing a missing-person notice: name, sex, age, address, phone, remark and one
 * photo. Tapping the image opens PictureSelector for a single compressed image. onActivityResult
 * with request code 188 stores the pick and previews it. The "发布" button calls add. It needs a
 * photo and all five text fields, then sends a multipart post with the stored uid, the fields, the
 * sex code and the compressed photo file. On status 1 the screen finishes.
 */
package com.dratara.appnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.UserBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.dratara.appnew.utils.UiUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchAdd extends BaseActivity {
    private EditText mEdName, mEdAge, mEdAddress, mEdTell, mEdRemark;
    private ImageView mIv;
    /**
     * Set in initView, which runs in onCreate before the user can tap the image, so select always
     * sees it assigned.
     */
    private int themeId;
    /**
     * "1" is used when the button labelled "男" is checked and "0" for any other. The default stays
     * in effect if the user never changes the radio selection.
     */
    String sex = "1";


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv:
                select();
                break;
        }
    }

    @Override
    public void initView() {
        themeId = R.style.picture_default_style;
        mIv = findViewById(R.id.iv);
        mIv.setOnClickListener(this);
        mEdName = findViewById(R.id.edt1);
        mEdAge = findViewById(R.id.edt3);
        mEdAddress = findViewById(R.id.edt4);
        mEdTell = findViewById(R.id.edt5);
        mEdRemark = findViewById(R.id.edt6);
        RadioGroup sexRadioGroup = findViewById(R.id.rgSex);
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button and compares its label text, so the code depends on
                // the displayed string "男".
                RadioButton choise = findViewById(checkedId);
                String output = choise.getText().toString();
                if ("男".equals(output)) {
                    sex = "1";
                } else {
                    sex = "0";
                }
            }
        });
    }


    /**
     * Overrides the base behaviour entirely: the right-hand button publishes instead of doing
     * anything in super.
     */
    @Override
    public void onClickTextRight() {
        add();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchadd);
        CacheActivity.addActivity(this);
        initView();
        setTitleText("寻人启事");
        setRightText("发布");
    }


    /**
     * Together with SINGLE selection mode in select, this limits the pick to one photo.
     */
    private int maxSelectNum = 1;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Passed to PictureSelector as already selected media, so reopening the gallery shows the
     * current choice. onActivityResult replaces it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();


    private void add() {
        String name = mEdName.getText().toString().trim();
        String age = mEdAge.getText().toString().trim();
        String address = mEdAddress.getText().toString().trim();
        String telphone = mEdTell.getText().toString().trim();
        String remark = mEdRemark.getText().toString().trim();


        // The null check is needed because onActivityResult assigns whatever obtainMultipleResult
        // returns.
        if (selectList == null || selectList.size() == 0) {
            toast("请上传照片");
        } else if (StringUtils.isEmpty(name) || StringUtils.isEmpty(age) || StringUtils.isEmpty(address) || StringUtils.isEmpty(telphone) || StringUtils.isEmpty(remark)) {
            toast("请填写完整");
        } else {
            // isMultipart(true) makes the request send the text fields and the photo file as parts
            // of one multipart body.
            OkGo.<String>post("https://api.app-server.example/api/missperson/add.do")//
                    .isMultipart(true)
                    .params("uid", SPUtils.getInstance().getString("uid"))
                    .params("name", name)
                    .params("sex", sex)
                    .params("age", age)
                    .params("address", address)
                    .params("telphone", telphone)
                    .params("remark", remark)
                    .params("headpic", new File(selectList.get(0).getCompressPath()))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            dismissProgressDialog();
                            UserBean userBean = GsonUtil.GsonToBean(response.body(), UserBean.class);
                            // Only status 1 closes the form; the toast below shows the server
                            // message either way.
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
                            // The dialog closes but no message is shown, so the form stays open
                            // with its input for another try.
                            dismissProgressDialog();
                        }
                    });
        }
    }


    /**
     * 选取照片
     */
    private void select() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .withAspectRatio(9, 9)// 裁剪比例
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 matches forResult(188) in select. A cancelled pick is not RESULT_OK and keeps the
        // previous selection.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            // Replaces the whole selection, so a new pick overrides the earlier photo.
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Previews the first item's compressed path, which is the file add uploads.
                UiUtils.setImageToView(this, selectList.get(0).getCompressPath(), mIv);
            }
        }
    }
}
