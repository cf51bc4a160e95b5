/*
 * Lists the user's purchase records and reloads them on pull-to-refresh. initData binds an empty
 * adapter and makes the first request, and the refresh listener calls the same getPurchaseRecord.
 * The request takes no page argument, so each non-empty response replaces the whole list.
 * onComplete clears both the loading dialog and the refresh spinner.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.PurchaseRecordData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.PurchaseRecordAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

public class PurchaseRecordActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {
    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PurchaseRecordAdapter recordAdapter;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_purchase_record;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_purchase_record);
        recyclerView = findViewById(R.id.rv_purchase_record);
        refreshLayout = findViewById(R.id.refresh_purchase_record);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
        // The spinner's pulled end position is set to 150 dp converted to pixels for this screen,
        // without scaling.
        refreshLayout.setProgressViewEndTarget(false, ScreenSizeUtils.dp2px(this,150));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recordAdapter = new PurchaseRecordAdapter(this, null);
        recordAdapter.bindToRecyclerView(recyclerView);
        getPurchaseRecord();
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //数据刷新
                getPurchaseRecord();
            }
        });

    }

    private void getPurchaseRecord() {
        // During a pull-to-refresh the swipe spinner already shows progress, so the loading dialog
        // appears only when the request was not started by a pull.
        if (!refreshLayout.isRefreshing()) {
            showLoadingDialog();
        }
        UserApiIo.getInstance().getPurchaseRecord(
                new APIRequestCallback<PurchaseRecordData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(PurchaseRecordData res) {
                        // An empty or missing record list keeps whatever the adapter already shows
                        // instead of clearing it.
                        if (!CommonUtils.isEmptyList(res.getData().getRecord())) {
                            recordAdapter.setNewData(res.getData().getRecord());
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // error._2 holds the message text, which is shown as a toast. The current
                        // list stays as it was.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are reset here, so whichever one the request used goes
                        // away; dismissDialog is also called when no dialog was shown.
                        dismissDialog();
                        refreshLayout.setRefreshing(false);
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
