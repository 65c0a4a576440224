/*
 * Shows the signed-in user's list of names and phone numbers and opens the dialer when a row is
 * tapped. onCreate sets up the RecyclerView through initView and then initData. onResume calls
 * phonelist, which posts the stored uid and, when the status code is 1, swaps the shared `data`
 * list and refreshes the adapter. The right-hand "新增" button opens PhoneAddActivity. Returning
 * from it fires onResume again, so the list reloads.
 */
package com.dratara.appnew.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.SearchBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class PhoneListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The adapter reads the outer `data` field on every bind and count, so reassigning `data` and
     * then calling notifyDataSetChanged is how fresh results reach the screen.
     */
    private ContactAdapter adapter = new ContactAdapter();
    /**
     * Starts empty, so the list shows no rows before the first response. It is later replaced by
     * the server's list, which may be null; getItemCount guards that case.
     */
    private List<SearchBean.Content> data = new ArrayList<>();

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Must run after initView, because it uses the recyclerView that initView looks up; onCreate
     * calls them in that order.
     */
    void initData() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelist);
        setTitleText("一键报警");
        initView();
        initData();
        // Set after initData; tapping this text goes to onClickTextRight below.
        setRightText("新增");
    }

    @Override
    public void onClickTextRight() {
        super.onClickTextRight();
        startActivity(new Intent(mContext, PhoneAddActivity.class));
    }

    @Override
    protected void onResume() {
        // Reloading here instead of in onCreate means an entry added in PhoneAddActivity appears
        // when the user comes back.
        super.onResume();
        phonelist();
    }

    /**
     * 查询
     */
    private void phonelist() {
        // Posts the uid stored in SPUtils. Status code 1 means success; any other code shows the
        // server message. onError only calls super, so a failed request leaves the previous list
        // on screen.
        OkGo.<String>post("https://api.app-server.example/api/book/mylist.do")//
                .params("uid", SPUtils.getInstance().getString("uid"))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SearchBean searchbean = GsonUtil.GsonToBean(response.body(), SearchBean.class);
                        if (searchbean.getStatusCode() == 1) {
                            // The reference is replaced rather than copied into the existing list,
                            // which is why the adapter must read the field each time.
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
     * 列表适配器
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item3, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Final so that the click listener below captures this row's item, not whatever the
            // holder shows later.
            final SearchBean.Content bean = data.get(position);
            holder.tvName.setText(bean.getName());
            holder.tvTell.setText(bean.getTelphone());
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user, so the call permission is not needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTelphone()));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Treats a null list from the server as zero rows.
            return data == null ? 0 : data.size();
        }

        /**
         * Holds the views looked up once at inflation, so binding does not search the layout
         * again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvTell;
            LinearLayout linearLayout;

            public MyViewHolder(View view) {
                super(view);
                this.tvName = view.findViewById(R.id.tv1);
                this.tvTell = view.findViewById(R.id.tv2);
                this.linearLayout = view.findViewById(R.id.ll_item);
            }
        }
    }
}
