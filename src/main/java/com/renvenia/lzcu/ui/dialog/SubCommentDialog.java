/*
 * Shows the replies to one comment in a bottom dialog that fills 70% of the screen height and
 * loads further pages as the list scrolls. newInstance stores the comment id in the arguments, and
 * onCreateDialog builds the window and then calls initData and initListener. initData reads the
 * id, binds the adapter and fetches page 1. Each load-more request waits 1.5 seconds, advances
 * curPage and fetches again, and the success callback either replaces or appends rows. Tapping a
 * reply passes its nickname, the parent comment id and the reply id to the registered listener.
 */
package com.renvenia.lzcu.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.SubCommentData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.SubCommentAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 二级评论
 */
public class SubCommentDialog extends BaseDialogFragment implements View.OnClickListener {

    private View mView;
    private BaseRecyclerView recyclerView;

    private onSubCommentDialogClickListener clickListener;

    private SubCommentAdapter commentAdapter;

    /**
     * Page number for the next request, starting at 1; a failed load-more steps it back so the
     * same page is requested again.
     */
    private int curPage = 1;
    /**
     * Running total of replies received so far, compared with the server's count to decide when
     * paging stops.
     */
    private int curCount;

    private String commentId;

    private AppCompatImageView imgClose;

    public void setClickListener(onSubCommentDialogClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The id is stored under "keyId" so that initData can read it back. A dialog created without
     * this factory has no arguments to read.
     */
    public static SubCommentDialog newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("keyId", id);
        SubCommentDialog dialog = new SubCommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext and mDialog come from the base class. The dialog is built here rather than in
        // onCreateView, so the layout is inflated without a parent.
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_sub_comment, null);
        imgClose = mView.findViewById(R.id.img_close_sub_comment);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置内容
        mDialog.setContentView(mView);
        //设置点击外部是否可关闭
        mDialog.setCanceledOnTouchOutside(true);
        //点击返回键是否可关闭
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);        //底部显示
        // The window takes the full width and 70% of the screen height, for example 1400 px on a
        // 2000 px tall screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全部暗
        lp.dimAmount = 0.5f;
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = (int) (ScreenSizeUtils.getHeight(getActivity()) * 0.7f);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);    //dialog以外部分变灰
        // The layout manager is set before initData binds the adapter to this list.
        recyclerView = mView.findViewById(R.id.rv_sub_comment);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        // initData must run before initListener, because initListener registers listeners on the
        // adapter that initData creates.
        initData();
        initListener();
        return mDialog;
    }

    private void initData() {
        commentId = getArguments().getString("keyId");
        // The adapter starts with no rows; the first successful response fills it.
        commentAdapter = new SubCommentAdapter(null);
        commentAdapter.bindToRecyclerView(recyclerView);
        getSubComment();
    }

    private void initListener() {
        imgClose.setOnClickListener(this);
        commentAdapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // The next page is requested after a 1.5 second delay, and curPage is only
                        // advanced when that request starts.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        curPage++;
                                        getSubComment();
                                    }
                                },
                                1500);
                    }
                },
                recyclerView);
        commentAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (clickListener != null) {
                            // The position indexes the adapter's current data. The reply's numeric
                            // id is turned into a String by appending an empty string.
                            clickListener.onCommentClick(
                                    commentAdapter.getData().get(position).getReply_nick(),
                                    commentId,
                                    commentAdapter.getData().get(position).getId() + "");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close_sub_comment) {
            dismiss();
        }
    }

    /**
     * 获取二级评论列表
     */
    private void getSubComment() {
        // Requests the page in curPage for commentId. The callbacks then update the adapter and
        // the paging counters.
        UserApiIo.getInstance()
                .getSubCommentList(
                        curPage,
                        commentId,
                        new APIRequestCallback<SubCommentData, Tuple2<Integer, String>>() {
                            @Override
                            public void onSuccess(SubCommentData res) {
                                if (!CommonUtils.isEmptyList(res.getData().getReply_list())) {
                                    // Page 1 replaces the whole list, and later pages are appended
                                    // to it.
                                    if (curPage == 1) {
                                        commentAdapter.setNewData(res.getData().getReply_list());
                                    } else {
                                        commentAdapter.addData(res.getData().getReply_list());
                                    }
                                    // For example, with a server count of 25 and pages of 10, 10
                                    // and 5 rows, curCount goes 10, 20, 25. The first two pages
                                    // call loadMoreComplete, and the third reaches 25 and calls
                                    // loadMoreEnd.
                                    curCount += CommonUtils.getListSize(res.getData().getReply_list());
                                    if (curCount >= res.getData().getCount()) {
                                        commentAdapter.loadMoreEnd(true);
                                    } else {
                                        commentAdapter.loadMoreComplete();
                                    }
                                }
                            }

                            @Override
                            public void onError(Tuple2<Integer, String> error) {
                                ToastUtils.showShort(error._2);
                                // A failed first page only shows the toast. A failed later page,
                                // such as page 3, resets curPage to 2, so the next load-more
                                // request asks for page 3 again.
                                if (curPage > 1) {
                                    curPage--;
                                    commentAdapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
    }

    /**
     * Implemented by the host and set through setClickListener. Taps are ignored while no listener
     * is set.
     */
    public interface onSubCommentDialogClickListener {
        void onCommentClick(String name, String commentId, String replyId);
    }
}
