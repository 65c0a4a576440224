/*
 * Shows, in a two-column grid, the list the server returns for the uid stored in SPUtils. The list
 * loads a page at a time, with pull-to-refresh and more rows when the user scrolls to the end.
 * onCreate builds the views and then starts a refresh: refreshData resets paging and calls
 * listNotices. The scroll listener also calls listNotices, for the next page, when the last row
 * comes into view. listNotices either replaces or extends the shared data list, depending on
 * loadType, and the inner adapter binds rows straight from that list. currentPageNo, isLoading and
 * state are shared by the listener and the network callbacks; isLoading and state hold the
 * listener back while a request is pending or no more rows came back.
 */
package com.dratara.appnew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratara.appnew.R;
import com.dratara.appnew.bean.SearchBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;
import com.dratara.appnew.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class MySearchListActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llbottom;
    private int mposition;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built with the field so it exists before onCreate; it reads the data list below by position.
     */
    private NoticeAdapter adapter =new NoticeAdapter();
    /**
     * Rows shown by the adapter. onSuccess clears it or appends to it and then calls
     * notifyDataSetChanged, so the adapter always reads the current list.
     */
    private List<SearchBean.Content> data=new ArrayList<>();
    /**
     * The page to ask for, starting at 1. It goes up before a page request and back down when that
     * page request fails.
     */
    private int currentPageNo = 1;
    // 0: replace the list, 1: append the next page
    private int loadType = 0;
    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * True while a request is pending. refreshData and the scroll listener set it; a successful
     * response or a failed page request clears it.
     */
    private boolean isLoading = false;
    /**
     * 1 while more pages may follow, 0 once a successful response brought no rows. The scroll
     * listener only pages while it is 1, and refreshData sets it back to 1.
     */
    private int state=1;

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initView() {
        recyclerView= findViewById(R.id.recyclerView);
        llbottom= findViewById(R.id.llbottom);
        llbottom.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
    }
    void initData(){
        // GridLayoutManager extends LinearLayoutManager, so the field still offers
        // findLastVisibleItemPosition; the 2 is the number of columns.
        linearLayoutManager=new GridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(linearLayoutManager);
        //嵌套的问题，禁止滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        //设置进度条
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        RecyclerView.OnScrollListener onScrollListener=new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //如果滑动到最后一个条目就加载
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // With pages of 10, once page 1 is shown the last index is 9, and 9 + 1 == 10
                // items, so page 2 is asked for. With no rows the position is NO_POSITION (-1),
                // and -1 + 1 == 0 also matches, so only isLoading and state hold a request back
                // then.
                if(lastPosition + 1 ==adapter.getItemCount()&&!isLoading&&state==1){
                    currentPageNo++;
                    loadType = 1;
                    listNotices();
                    // listNotices only queues the request, so setting the flag after the call
                    // still blocks the next onScrolled.
                    isLoading = true;
                }
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlist);
        setTitleText("我发布的");
        initView();
        initData();
        // Posted so the spinner is set once the layout is attached; the load itself starts right
        // away through the listener below.
        swipeRefreshLayout.post(new Runnable() {// 进入页面就加载中的状态
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // setRefreshing does not call the refresh listener, so this direct call is what loads page
        // 1.
        listener.onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void listNotices() {
        // Sends the uid from SPUtils, currentPageNo and a page size of 10. The callback then uses
        // loadType to decide whether the rows replace data or extend it.
        OkGo.<String>post("https://api.example/api/missperson/mylist.do")
                .params("uid", SPUtils.getInstance().getString("uid"))
                .params("currentPageNo", currentPageNo+"")
                .params("pageSize", "10")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The spinner stops for any parsed reply, whether the status is 1 or not.
                swipeRefreshLayout.setRefreshing(false);
                SearchBean searchbean = GsonUtil.GsonToBean(response.body(), SearchBean.class);
                if (searchbean.getStatusCode()==1) {
                    isLoading = false;
                    // A page load appends its rows and sets loadType back to 0. A refresh clears
                    // data first, so page 1 replaces the old rows.
                    if (loadType == 1) {
                        loadType = 0;
                    } else {
                        data.clear();
                    }
                    List<SearchBean.Content> content = searchbean.getContent();
                    // An empty or missing page sets state to 0. For example, with 25 rows in all,
                    // page 3 returns 5 rows (25 items), scrolling to index 24 asks for page 4,
                    // page 4 returns none, and paging stops until the next refresh.
                    if (null!=content&&content.size()>0){
                        data.addAll(content);
                        if (null!=data&&data.size()>0) {
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        state=0;
                        toast("没有了");
                    }

                } else{
                    // Only a page load is rolled back, so the same page number is asked for again
                    // on the next scroll.
                    if (loadType == 1) {
                        currentPageNo--;
                        isLoading = false;
                    }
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
                // posted, so that it also comes after the spinner that onCreate posts
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                // a failed page is asked for again on the next scroll; after a failed refresh the rows
                // shown no longer match currentPageNo, so only another pull starts over
                if (loadType == 1) {
                    currentPageNo--;
                    isLoading = false;
                }
                toast(response.message());
            }
        });
    }
    /**
     * Resets to page 1 with state 1. isLoading stays true while page 1 is pending, so the scroll
     * listener cannot start page 2 meanwhile.
     */
    void refreshData(){
        loadType = 0;
        isLoading = true;
        currentPageNo = 1;
        state = 1;
        listNotices();
        swipeRefreshLayout.setRefreshing(true);
    }

    class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item2,parent,false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
             // headpicjson holds a JSON string that is parsed into an Image on every bind; a row
             // whose headpicjson is null skips loading an image.
             final SearchBean.Content bean = data.get(position);
            holder.tvName.setText(bean.getName());
            holder.tvAge.setText(bean.getAge() + "岁");
            if (null!=bean.getHeadpicjson()){
                SearchBean.Image image = GsonUtil.GsonToBean(bean.getHeadpicjson(), SearchBean.Image.class);
                UiUtils.setImageToView(mContext, image.getFileSrc(), holder.iv);
            }
            UiUtils.setWidth((Activity) mContext, holder.iv, 2.1, 2.1);
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SearchDetail.class);
                    // The whole Content object goes into the intent under the key "bean"; since
                    // putExtra accepts it, Content is Serializable or Parcelable.
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return null==data?0:data.size();
        }

        /**
         * Holds the item2 views: tv1 for the name, tv2 for the age, iv for the picture, and
         * ll_item as the click target.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
           TextView tvName,tvAge;
            ImageView iv;
            LinearLayout linearLayout;
            public MyViewHolder(View view) {
                super(view);
                tvName=view.findViewById(R.id.tv1);
                tvAge=view.findViewById(R.id.tv2);
                iv=view.findViewById(R.id.iv);
                linearLayout=view.findViewById(R.id.ll_item);
            }
        }
    }


}
