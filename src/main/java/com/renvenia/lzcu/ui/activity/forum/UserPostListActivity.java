/*
 * Shows a paged list of forum posts for one user, fetched from UserApiIo, with load-more on scroll
 * and a tap that opens a post's detail screen. initData reads the user id and role from the
 * intent, binds the adapter and requests page 1. The load-more listener set in initListener bumps
 * curPage and calls getUserPostList again. curPage and curCount are shared by every request: page
 * 1 replaces the list, later pages append, and the running count against the server total decides
 * when loading stops. initListener reads forumPageAdapter, so initData must have run first.
 */
package com.renvenia.lzcu.ui.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.UserPostListData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.ForumPageAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class UserPostListActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private ForumPageAdapter forumPageAdapter;
    private String userId;
    private String role;
    /**
     * One-based page index sent with each request; it is raised just before each load-more request
     * and is never reset.
     */
    private int curPage = 1;
    /**
     * Running total of posts received so far. Example: if the server reports a count of 25 and
     * returns pages of 10, 10 and 5, the total goes 10, 20, 25 and load-more ends on the third
     * page.
     */
    private int curCount = 0;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_user_post_list;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_post_list);
        recyclerView = findViewById(R.id.rv_post_list);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without extras, the list is for the user stored in SharedPreUtils.
        userId = getStringExtra("keyUserId", SharedPreUtils.getInstance().getUserInfo().getUid());
        role = getStringExtra("keyRole", "student");
        forumPageAdapter = new ForumPageAdapter(null);
        forumPageAdapter.bindToRecyclerView(recyclerView);
        getUserPostList();
    }

    private void getUserPostList() {
        // Only a role equal to "1" is sent as "student"; every other value, null included, is sent
        // as "teacher".
        UserApiIo.getInstance().getUserPostList(curPage, TextUtils.equals("1", role) ? "student" : "teacher", userId, new APIRequestCallback<UserPostListData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UserPostListData res) {
                // An empty page calls neither loadMoreEnd nor loadMoreComplete, so the adapter's
                // load-more state is left as it was.
                if (!CommonUtils.isEmptyList(res.getData().getUser_post_list())) {
                    if (curPage == 1) {
                        forumPageAdapter.setNewData(res.getData().getUser_post_list());
                    } else {
                        forumPageAdapter.addData(res.getData().getUser_post_list());
                    }
                    curCount = curCount + CommonUtils.getListSize(res.getData().getUser_post_list());
                    if (curCount >= res.getData().getCount()) {
                        forumPageAdapter.loadMoreEnd(true);
                    } else {
                        forumPageAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // A failed first page clears the list; a failed later page stops further
                // load-more. curPage keeps its raised value either way.
                if (curPage == 1) {
                    forumPageAdapter.setNewData(null);
                } else {
                    forumPageAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        forumPageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested 1.5 s after the adapter asks for it, and curPage is
                // raised only when that delayed task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getUserPostList();
                    }
                }, 1500);
            }
        }, recyclerView);

        forumPageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(UserPostListActivity.this, PostDetailActivity.class);
                // The clicked post's pid is passed to PostDetailActivity under "keyId".
                intent.putExtra("keyId", forumPageAdapter.getData().get(position).getPid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }
}
