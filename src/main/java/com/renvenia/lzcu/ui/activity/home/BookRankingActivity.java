/*
 * Shows a book ranking as a paged list, ten books per request, with load-more on scroll and a tap
 * that opens a book's introduction screen. initData binds the adapter and requests page 1. The
 * load-more listener set in initListener raises curPage and calls getBooks again. curPage and
 * curCount are kept across requests: page 1 replaces the list, later pages are appended, and the
 * running count against the server's total decides when loading stops.
 */
package com.renvenia.lzcu.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.BookRankData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.BookIntroductionActivity;
import com.renvenia.lzcu.ui.adapter.homepage.BookRankingAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class BookRankingActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private BookRankingAdapter rankingAdapter;
    /**
     * One-based page index; it starts at 1 and only load-more raises it.
     */
    private int curPage = 1;
    /**
     * Running number of books received. Example: with a server count of 23, pages of 10, 10 and 3
     * bring it to 10, 20 and 23, and the third page ends load-more.
     */
    private int curCount = 0;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_book_ranking;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_book_ranking);
        recyclerView = findViewById(R.id.rv_book_ranking);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rankingAdapter = new BookRankingAdapter(null);
        rankingAdapter.bindToRecyclerView(recyclerView);
        getBooks();
    }

    private void getBooks() {
        // Page size is fixed at 10 items per request.
        UserApiIo.getInstance().getBookRank(curPage, 10, new APIRequestCallback<BookRankData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BookRankData res) {
                // An empty page changes neither the list nor the load-more state.
                if (!CommonUtils.isEmptyList(res.getData().getRank_list())) {
                    if (curPage == 1) {
                        rankingAdapter.setNewData(res.getData().getRank_list());
                    } else {
                        rankingAdapter.addData(res.getData().getRank_list());
                    }
                    curCount += CommonUtils.getListSize(res.getData().getRank_list());

                    if (curCount >= res.getData().getCount()) {
                        rankingAdapter.loadMoreEnd(true);
                    } else {
                        rankingAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // A failure on the first page only shows the toast and leaves the list as it is; a
                // failure on a later page stops load-more.
                if (curPage != 1) {
                    rankingAdapter.loadMoreEnd(true);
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
        rankingAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 1.5 s, then raises curPage and requests that page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getBooks();
                    }
                }, 1500);
            }
        }, recyclerView);
        rankingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BookRankingActivity.this, BookIntroductionActivity.class);
                // The book's eid, not a position or rank, is what BookIntroductionActivity
                // receives as "keyId".
                intent.putExtra("keyId", rankingAdapter.getData().get(position).getEid());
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
