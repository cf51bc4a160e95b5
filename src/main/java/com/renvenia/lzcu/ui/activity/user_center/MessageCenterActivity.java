/*
 * Shows the user's messages in a list that grows page by page as the user scrolls. initData binds
 * an empty adapter and fetches page 1. initListener then registers item clicks and a load-more
 * listener; both use centerAdapter, so initListener must run after initData. Each load-more
 * request waits 1500 ms, increments page and calls getMessageList. Its callback replaces the list
 * for page 1 or appends for later pages, adds the new items to curCount, and ends paging once
 * curCount reaches the total the server reports.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.MessageListData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.forum.PostDetailActivity;
import com.renvenia.lzcu.ui.adapter.MessageCenterAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class MessageCenterActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {
    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1. Only the load-more runnable increments it, and the
     * callbacks check for 1 to decide between replacing and appending.
     */
    private int page = 1; //页码
    /**
     * Running total of items received across pages. It is compared with the server's count to
     * decide when paging ends.
     */
    private int curCount = 0; //当前获取的数量
    private MessageCenterAdapter centerAdapter;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_message_center);
        recyclerView = findViewById(R.id.rv_message_center);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list starts with no data and is filled by the first getMessageList response.
        centerAdapter = new MessageCenterAdapter(null);
        centerAdapter.bindToRecyclerView(recyclerView);
        getMessageList();

    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        centerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MessageCenterActivity.this, PostDetailActivity.class);
                // position indexes the adapter's current data, so the tapped message's post_id is
                // passed to PostDetailActivity under the "keyId" extra.
                intent.putExtra("keyId", centerAdapter.getData().get(position).getPost_id());
                startActivity(intent);
            }
        });
        centerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The Handler is created on the thread that calls onLoadMoreRequested, so the
                // delayed page++ and request run on that same thread after 1500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getMessageList();
                    }
                }, 1500);
            }
        }, recyclerView);
    }

    @Override
    public void widgetClick(View v) {

    }

    private void getMessageList() {
        UserApiIo.getInstance().getMessageList(page, "", "",
                new APIRequestCallback<MessageListData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(MessageListData res) {
                        // An empty or missing message list leaves both the adapter data and the
                        // load-more state unchanged.
                        if (!CommonUtils.isEmptyList(res.getData().getMessage_list())) {
                            if (page == 1) {
                                //刷新
                                centerAdapter.setNewData(res.getData().getMessage_list());
                            } else {
                                //加载更多
                                centerAdapter.addData(res.getData().getMessage_list());
                            }
                            curCount = curCount + CommonUtils.getListSize(res.getData().getMessage_list());
                            // Example: the server reports a count of 25 and pages bring 10, 10 and
                            // 5 items. curCount goes 10, 20, 25, so the first two pages call
                            // loadMoreComplete and the third ends load-more with its end view
                            // hidden.
                            if (curCount >= res.getData().getCount()) {
                                //加载完毕
                                centerAdapter.loadMoreEnd(true);
                            } else {
                                //成功获取更多数据
                                centerAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // On page 1 the list is cleared. On a later page load-more is ended, so no
                        // further page is requested after the failure.
                        if (page == 1) {
                            //刷新
                            centerAdapter.setNewData(null);
                        } else {
                            //加载失败
                            centerAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }
}
