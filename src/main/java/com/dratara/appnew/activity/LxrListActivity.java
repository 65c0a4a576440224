/*
 * Lists the user's contacts in a RecyclerView, with the mode taken from the type intent extra.
 * onResume reloads the list every time the screen is shown: type 3 queries the friend list
 * endpoint and any other type the contacts endpoint. Both loads replace the data field and notify
 * the shared adapter. With type 1 the screen is a friend list that has an add button, and tapping
 * a row goes through getDebugFlag, which opens MapActivity directly or first checks the VIP flag
 * in queryVipFlag. With other types a tap opens MakeFriendActivity to accept that person's
 * application.
 */
package com.dratara.appnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.activity.main.MapActivity;
import com.dratara.appnew.bean.MessageBean;
import com.dratara.appnew.bean.SearchBean;
import com.dratara.appnew.bean.UserBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.dratara.appnew.utils.RegexUtils;
import com.dratara.appnew.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LxrListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created together with the activity so initData can attach it. It reads the outer data field
     * on each call, which lets the response handlers swap in a new list and just call
     * notifyDataSetChanged.
     */
    private FriendAdapter adapter = new FriendAdapter();
    /**
     * Starts empty, so the list shows no rows before the first response arrives. Each successful
     * load replaces the whole list rather than appending to it.
     */
    private List<SearchBean.Content> data = new ArrayList<>();


    @Override
    public void widgetClick(View v) {
        // The switch has no cases, so no click is handled here.
        switch (v.getId()) {

        }
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lxr, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // A blank remark (empty after trimming) hides the remark view, and any other remark
            // sets it visible again. Both branches are needed because a recycled holder keeps the
            // visibility left over from the row it showed before.
            final SearchBean.Content bean = data.get(position);
            if (UiUtils.isTrimEmpty(bean.getRemark())) {
                holder.tvRemark.setVisibility(View.GONE);
            } else {
                holder.tvRemark.setText(bean.getRemark());
                holder.tvRemark.setVisibility(View.VISIBLE);
            }
            holder.tvTell.setText(bean.getTelphone());
            // The type extra is read from the activity's intent on every bind and again on every
            // click. Type 1 labels the action as viewing the location, and any other type as
            // viewing the details.
            if ("1".equals(getIntent().getStringExtra("type"))) {
                holder.tvAction.setText("查看位置");
            } else {
                holder.tvAction.setText("查看详情");
            }
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For type 1 the tap only starts the flag check, which decides whether the map
                    // opens. For other types the row's uid and phone are passed as the applyUid
                    // and telphone extras that MakeFriendActivity reads.
                    if ("1".equals(getIntent().getStringExtra("type"))) {
                        getDebugFlag(bean);
                    } else {
                        Intent intent = new Intent(mContext, MakeFriendActivity.class);
                        intent.putExtra("applyUid", bean.getUid());
                        intent.putExtra("telphone", bean.getTelphone());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, which is possible only if a response's content parsed to
            // null.
            return data == null ? 0 : data.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvRemark, tvTell, tvAction;
            LinearLayout linearLayout;

            public MyViewHolder(View view) {
                super(view);
                tvRemark = view.findViewById(R.id.tv1);
                tvTell = view.findViewById(R.id.tv2);
                tvAction = view.findViewById(R.id.tv3);
                linearLayout = view.findViewById(R.id.ll_item);
            }
        }
    }

    /**
     * Must run after initView, because recyclerView is assigned there. Nested scrolling is turned
     * off so the list scrolls together with any parent that holds it.
     */
    void initData() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelist);
        // Only type 1 gets the right-hand add action, so onClickTextRight can be reached only in
        // that mode. Other types are titled as friend applications.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            setRightText("新增");
            setTitleText("好友列表");
        } else {
            setTitleText("好友申请");
        }
        initView();
        initData();
    }

    @Override
    public void onClickTextRight() {
        super.onClickTextRight();
        startActivity(new Intent(mContext, AddFriendActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list when the user comes back,
        // for example after adding a friend or accepting an application.
        if ("3".equals(getIntent().getStringExtra("type"))) {
            lxrmylist();
        } else {
            contactslist();
        }
    }

    /**
     * Asks for page 1 with a page size of 10000, so a single page is in effect the whole list.
     * querytype passes the type extra through unchanged, which is always 3 when this method runs.
     */
    private void lxrmylist() {
        OkGo.<String>post("https://api.locator.example/api/friend/mylist.do")
                .params("uid", SPUtils.getInstance().getString("uid"))
                .params("currentPageNo", 1)//
                .params("pageSize", 10000)//
                .params("querytype", getIntent().getStringExtra("type"))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SearchBean searchbean = GsonUtil.GsonToBean(response.body(), SearchBean.class);
                        // Status code 1 replaces the list with the returned content. Any other
                        // status keeps the old rows and shows the server message.
                        if (searchbean.getStatusCode() == 1) {
                            data = searchbean.getContent();
                            adapter.notifyDataSetChanged();
                        } else {
                            toast(searchbean.getMessage());
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Sends only the stored uid and has no paging parameters, and it handles the response the same
     * way as lxrmylist.
     */
    private void contactslist() {
        OkGo.<String>post("https://api.locator.example/api/contacts/list.do")
                .params("uid", SPUtils.getInstance().getString("uid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SearchBean searchbean = GsonUtil.GsonToBean(response.body(), SearchBean.class);
                        if (searchbean.getStatusCode() == 1) {
                            data = searchbean.getContent();
                            adapter.notifyDataSetChanged();
                        } else {
                            toast(searchbean.getMessage());
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 判断是否跳转地图页面
     */
    public void getDebugFlag(final SearchBean.Content content) {
        // Sends the current package name and channel name from RegexUtils along with the stored
        // uid, and the server answers with a flag.
        String pname = RegexUtils.getCurrentPkgName(this);
        String cname = RegexUtils.getChannelName(this);
        Log.e("respose", "==cname==" + cname);
        // The non-cancelable dialog is shown before the request, and both callbacks dismiss it.
        showDialogUnCancle();
        OkGo.<String>post("https://api.locator.example/api/packageOff/selectOffstatus.do")
                .params("pname", pname)
                .params("cname", cname)
                .params("id", SPUtils.getInstance().getString("uid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissProgressDialog();
                        Log.e("respose", response.body());
                        MessageBean bean = GsonUtil.GsonToBean(response.body(), MessageBean.class);
                        if (bean.getStatusCode() == 1 && bean.getContent() != null) {
                            // The content is compared through its toString form. A value of 1
                            // opens MapActivity with the row's phone, and 0 defers to the VIP
                            // check. Any other value, or a status other than 1 with non-null
                            // content, does nothing, while a failed status with null content shows
                            // the message.
                            String debugFlag = bean.getContent().toString();
                            if (debugFlag.equals("1")) {
                                Intent intent = new Intent(mContext, MapActivity.class);
                                intent.putExtra("telphone", content.getTelphone());
                                startActivity(intent);
                            }
                            if (debugFlag.equals("0")) {
                                queryVipFlag(content.getTelphone());
                            }
                        } else {
                            toast(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismissProgressDialog();
                        super.onError(response);
                    }
                });
    }


    /**
     * Does nothing when no uid is stored. Otherwise it fetches the user: a VIP flag of 1 opens the
     * Pay activity, 3 opens MapActivity with the given phone, and any other flag or a failed
     * status shows nothing.
     */
    private void queryVipFlag(final String phone) {
        String uid = SPUtils.getInstance().getString("uid");
        if (!StringUtils.isEmpty(uid)) {
            OkGo.<String>post("https://api.locator.example/api/user/get.do").params("uid", uid).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    UserBean userBean = GsonUtil.GsonToBean(response.body(), UserBean.class);
                    if (userBean.getStatusCode() == 1 && userBean.getContent() != null) {
                        String flag = userBean.getContent().getVipFlag();
                        if (flag.equals("1")) {
                            /**
                             * 去支付页面
                             */

                            startActivity(new Intent(mContext, Pay.class));
                        }
                        if (flag.equals("3")) {
                            Intent intent = new Intent(mContext, MapActivity.class);
                            intent.putExtra("telphone", phone);
                            startActivity(intent);
                        }

                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        }

    }
}
