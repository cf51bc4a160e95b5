/*
 * Lists the members of the IM group whose id arrives under "keyId", fetched page by page from the
 * Tencent IM group manager. curNextSeq holds the paging cursor returned by the SDK, and isNew
 * decides whether a result replaces the list or is appended. The adapter's load-more callback
 * fetches the next page from the stored cursor. The host sets needRefresh to defer a full reload
 * from the start until the fragment becomes visible; while that flag is set, the lazy first load
 * is skipped.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.adapter.LiveMemberAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.LogUtils;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public class LiveMemberFragment extends BaseLazyFragment {

    private LiveMemberAdapter memberAdapter;
    private String groupId;
    private BaseRecyclerView recyclerView;
    /**
     * Starts at 0 (from the beginning) and is overwritten with each non-zero nextSeq the SDK
     * returns.
     */
    private long curNextSeq = 0;    // 请求下一页的seq
    /**
     * Only the first successful result after a start or refresh replaces the list; the flag is
     * then cleared so later pages are appended.
     */
    private boolean isNew = true;   // 是否是新的请求
    private boolean needRefresh = false;    // 是否需要刷新成员列表

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public static LiveMemberFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("keyId", groupId);
        LiveMemberFragment fragment = new LiveMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoadData() {
        LogUtils.d("live--member", "lazyLoad");
        // With a refresh pending, loading is left to onVisible, which restarts from seq 0.
        if (!needRefresh) getGroupMemberList(curNextSeq);
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_live_member;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = (BaseRecyclerView) mView.findViewById(R.id.rv_live_member);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        groupId = getStringArguments("keyId");
        memberAdapter = new LiveMemberAdapter(null);
        memberAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void listener() {
        memberAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.d("live--member", "onLoadMoreRequested");
                // Continues from the cursor stored by the previous successful page.
                getGroupMemberList(curNextSeq);
            }
        }, recyclerView);
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * 拉取群成员信息
     *
     * @param nextSeq 请求下一页的seq，0 表示从头拉取
     */
    public void getGroupMemberList(long nextSeq) {
        int filter = 0;     // 拉取全部角色的成员
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                // loadMoreFail puts the adapter's footer in its failed state instead of leaving it
                // loading.
                ToastUtils.showShort(desc);
                memberAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult groupMemberInfoResult) {
                if (isNew) {
                    isNew = false;
                    memberAdapter.setNewData(groupMemberInfoResult.getMemberInfoList());
                } else {
                    memberAdapter.addData(groupMemberInfoResult.getMemberInfoList());
                }
                // A nextSeq of 0 means no pages remain. For example, a first page returning 100
                // stores 100 and the next load-more requests seq 100; a later page returning 0
                // calls loadMoreEnd(true), which ends loading and hides the end footer.
                if (groupMemberInfoResult.getNextSeq() != 0) {
                    memberAdapter.loadMoreComplete();
                    curNextSeq = groupMemberInfoResult.getNextSeq();
                } else {
                    memberAdapter.loadMoreEnd(true);
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (needRefresh) {
            LogUtils.d("live--member", "refresh");
            refreshUserList();
            // Cleared after the reload so later visibility changes do not fetch again.
            needRefresh = false;
        }
    }

    /**
     * 刷新群成员列表
     */
    public void refreshUserList() {
        // Both resets are needed: the cursor restarts paging, and isNew makes the first page
        // replace the old list instead of appending to it.
        curNextSeq = 0;
        isNew = true;
        getGroupMemberList(0);
    }
}
