/*
 * Shows one forum post with its paged comments. Users can collect or thumb up the post, thumb up
 * comments, and write comments or replies in a popup at the bottom of the screen. getPostDetail
 * fills adapter rows 0 (the post, type 1) and 1 (the order bar, type 2), and its onComplete then
 * starts getCommentList, which appends type 3 comment rows page by page. The cur* fields are state
 * shared between click handlers and request callbacks. A click records the target comment, its row
 * position and the reply target; showPopupWindow reads the name for the hint; submit picks
 * commitComment or commitSubComment from curCommentId. Refresh, order changes and some new
 * comments reset curPage and curCount before reloading page 1.
 */
package com.renvenia.lzcu.ui.activity.forum;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.SubCommentData;
import com.renvenia.lzcu.entity.forum.PostDetailAdapterData;
import com.renvenia.lzcu.entity.io.CommentListData;
import com.renvenia.lzcu.entity.io.CommitCommentData;
import com.renvenia.lzcu.entity.io.CommitSubCommentData;
import com.renvenia.lzcu.entity.io.PostDetailData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.common.PicturePreviewActivity;
import com.renvenia.lzcu.ui.adapter.PostDetailAdapter;
import com.renvenia.lzcu.ui.dialog.SubCommentDialog;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the navigation bar and to replies picked inside SubCommentDialog; the views given
 * this as their click listener are handled by id in widgetClick.
 */
public class PostDetailActivity extends BaseTranBarActivity implements OnNavgationBarClickListener, SubCommentDialog.onSubCommentDialogClickListener {
    private MSwipeRefreshLayout refreshLayout;
    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private PostDetailAdapter detailAdapter;
    private View rootView;
    private AppCompatImageView thumb, favourite;
    private String postId;
    /**
     * Rows built by the post request. The same list is cleared and refilled with the post row and
     * the order bar row on each refresh.
     */
    private List<PostDetailAdapterData> detailDataList;
    // 1 when the post is collected / thumbed up
    private int curFavourite, curThumb;
    // name of the user being replied to
    private String curReplyTargetName;
    // id of the user being replied to
    private String curReplyTargetId;
    // id of the comment being replied to; empty for a top-level comment
    private String curCommentId;
    // adapter position of the comment being acted on
    private int curPosition = -1;
    // popup holding the comment input
    private PopupWindow popupWindow;
    private AppCompatEditText editText;
    private DpTextView tvComment;
    /**
     * Comment page to request next. It starts at 1 and goes back to 1 whenever the comment list is
     * rebuilt.
     */
    private int curPage = 1;
    // comment order: "1" ascending, "2" descending
    private String curOrderType = "1";
    /**
     * Comments loaded so far in the current order, compared with the server's total to decide when
     * paging ends.
     */
    private int curCount = 0;
    private CircleImageView avatar;
    /**
     * True once the server total has been reached; commitComment only appends a new comment
     * locally while this holds.
     */
    private boolean loadEnd = false;
    /**
     * Dialog listing a comment's replies, kept so onCommentClick can close it before opening the
     * input popup.
     */
    private SubCommentDialog subCommentDialog;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_post_detail);
        // Sets where the refresh spinner comes to rest: 150 dp, converted to pixels for this
        // screen.
        refreshLayout.setProgressViewEndTarget(false, ScreenSizeUtils.dp2px(this, 150));
        navigationBarLayout = findViewById(R.id.nav_bar_post_detail);
        rootView = findViewById(R.id.root_view);
        tvComment = findViewById(R.id.tv_publish_comment);
        favourite = findViewById(R.id.favourite_post_detail);
        thumb = findViewById(R.id.thumb_post_detail);
        avatar = findViewById(R.id.my_avatar_post_detail);
        recyclerView = findViewById(R.id.rv_post_detail);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle bundle) {
        detailDataList = new ArrayList<>();
        GlideUtils.loadAvatar(this, avatar, SharedPreUtils.getInstance().getUserInfo().getAvatar());
        // Id of the post to show, read from the "keyId" extra; every post, collect, thumb and
        // comment request uses it.
        postId = getStringExtra("keyId");
        // Starts empty; getPostDetail supplies the rows.
        detailAdapter = new PostDetailAdapter(null);
        detailAdapter.bindToRecyclerView(recyclerView);
        // Keeps load-more from firing while the rows do not fill the list.
        detailAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        getPostDetail();
    }

    private void getPostDetail() {
        UserApiIo.getInstance().getPostDetail(postId, new APIRequestCallback<PostDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(PostDetailData res) {
                // A status of 1 means on; any other value shows the empty icon.
                curFavourite = res.getData().getCollection_status();
                curThumb = res.getData().getThumbs_up_status();
                if (curFavourite == 1) {
                    favourite.setImageResource(R.mipmap.icon_favourite_selected);
                } else {
                    favourite.setImageResource(R.mipmap.icon_favourite_non);
                }
                if (curThumb == 1) {
                    thumb.setImageResource(R.mipmap.icon_thumb_selected);
                } else {
                    thumb.setImageResource(R.mipmap.icon_thumb_non);
                }
                // Clearing the shared list drops all old comment rows on refresh; getCommentList
                // adds page 1 again afterwards.
                if (!CommonUtils.isEmptyList(detailDataList)) {
                    detailDataList.clear();
                }
                PostDetailAdapterData postItem = new PostDetailAdapterData();
                postItem.setAdapterType(1);
                postItem.setDataDTO(res.getData());
                PostDetailAdapterData orderBarItem = new PostDetailAdapterData();
                orderBarItem.setAdapterType(2);
                // The order bar is rebuilt from curOrderType, so after a refresh it still shows
                // the order the user chose.
                orderBarItem.setAsc(TextUtils.equals("1", curOrderType));
                detailDataList.add(postItem);
                detailDataList.add(orderBarItem);
                detailAdapter.setNewData(detailDataList);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // load the comments after the post
                getCommentList();
            }
        });
    }

    private void getCommentList() {
        UserApiIo.getInstance().getCommentList(curPage, postId, curOrderType, new APIRequestCallback<CommentListData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CommentListData res) {
                // An empty page ends paging at once in the else branch.
                if (!CommonUtils.isEmptyList(res.getData().getComment_list())) {
                    // curCount adds up comments across pages. With a server count of 25 and pages
                    // of 10, 10 and 5, it goes 10, 20, 25, and loadEnd turns true only after the
                    // third page.
                    curCount += CommonUtils.getListSize(res.getData().getComment_list());
                    List<PostDetailAdapterData> postDetailAdapterDataList = new ArrayList<>();
                    if (curPage == 1) {
                        // On page 1, every row after the post and the order bar is cut away, so a
                        // reorder or refresh replaces the old comments instead of appending below
                        // them.
                        if (CommonUtils.getListSize(detailAdapter.getData()) > 2){
                            detailAdapter.setNewData(detailAdapter.getData().subList(0,2));
                        }
                    }
                    for (CommentListData.DataDTO.CommentListDTO commentListDTO : res.getData().getComment_list()) {
                        PostDetailAdapterData detailAdapterData = new PostDetailAdapterData();
                        detailAdapterData.setAdapterType(3);
                        detailAdapterData.setCommentListDTO(commentListDTO);
                        postDetailAdapterDataList.add(detailAdapterData);
                    }
                    detailAdapter.addData(postDetailAdapterDataList);
                    loadEnd = curCount >= res.getData().getCount();
                    if (loadEnd) {
                        // Passing true hides the load-more footer once paging has ended.
                        detailAdapter.loadMoreEnd(true);
                    } else {
                        detailAdapter.loadMoreComplete();
                    }
                } else {
                    loadEnd = true;
                    detailAdapter.loadMoreEnd(true);
                }

            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // A failed later page steps curPage back, so the next load-more asks for the same
                // page again. A failed page 1 leaves the list and counters as they were.
                if (curPage > 1) {
                    curPage--;
                    detailAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                // Stops a pull-to-refresh spinner once the comments have come back.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        tvComment.setOnClickListener(this);
        favourite.setOnClickListener(this);
        thumb.setOnClickListener(this);
        detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Opens the reply dialog for this comment. curPosition stays set, so a reply
                    // sent from the dialog later refreshes this row.
                    case R.id.tv_watch_more_comment:
                        curPosition = position;
                        subCommentDialog = SubCommentDialog.newInstance(detailAdapter.getData().get(curPosition).getCommentListDTO().getId());
                        subCommentDialog.setClickListener(PostDetailActivity.this);
                        subCommentDialog.show(getSupportFragmentManager(), "sub_comment");
                        break;
                    case R.id.thumb_linear_comment_list:
                        curPosition = position;
                        toggleCommentThumb();
                        break;
                    // Switching the order marks the bar row at index 1, resets paging and reloads
                    // page 1, which trims the old comments away.
                    case R.id.tv_asc:
                        detailAdapter.getData().get(1).setAsc(true);
                        detailAdapter.notifyItemChanged(1);
                        curOrderType = "1";
                        curPage = 1;
                        curCount = 0;
                        getCommentList();
                        break;
                    case R.id.tv_desc:
                        detailAdapter.getData().get(1).setAsc(false);
                        detailAdapter.notifyItemChanged(1);
                        curOrderType = "2";
                        curPage = 1;
                        curCount = 0;
                        getCommentList();
                        break;
                    // Replying to the comment itself: curReplyTargetId is emptied so no target
                    // user id is sent, and the name only feeds the input hint.
                    case R.id.comment_linear_comment_list:
                        curReplyTargetName = detailAdapter.getData().get(position).getCommentListDTO().getComment_nick();
                        curReplyTargetId = "";
                        curCommentId = detailAdapter.getData().get(position).getCommentListDTO().getId();
                        curPosition = position;
                        showPopupWindow();
                        break;
                    default:
                        break;
                }
            }
        });
        detailAdapter.setListener(new PostDetailAdapter.actionListener() {
            @Override
            public void onPostImageClick(int position, List<String> images) {
                Intent intent = new Intent(PostDetailActivity.this, PicturePreviewActivity.class);
                // The intent extra takes an ArrayList, so the image list is copied into one.
                ArrayList<String> urls = new ArrayList<>(images);
                intent.putExtra("keyUrl", urls);
                intent.putExtra("keyPos", position);
                intent.putExtra("showTop", false);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void onSubCommentClick(int position, String replyName, String commentId, String replyId) {
                // A reply tapped inside a comment row brings its own comment id and reply id, so
                // the later submit goes to commitSubComment.
                curReplyTargetName = replyName;
                curReplyTargetId = replyId;
                curCommentId = commentId;
                curPosition = position;
                showPopupWindow();
            }
        });
        detailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 1.5 s before fetching; curPage is raised only when the delayed request
                // actually starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getCommentList();
                    }
                }, 1500);
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging before getPostDetail, whose onComplete then loads page 1 again.
                curPage = 1;
                curCount = 0;
                getPostDetail();
            }
        });
    }


    @Override
    public void onCommentClick(String replyName, String commentId, String replyId) {
        curReplyTargetName = replyName;
        curReplyTargetId = replyId;
        curCommentId = commentId;
        if (subCommentDialog != null) {
            subCommentDialog.dismiss();
        }
        showPopupWindow();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_publish_comment:
                // An empty curCommentId routes the submit to commitComment as a top-level comment.
                curCommentId = "";
                showPopupWindow();
                break;
            case R.id.favourite_post_detail:
                toggleFavourite();
                break;
            case R.id.thumb_post_detail:
                toggleThumb();
                break;
            case R.id.tv_submit_comment:
                // Blank input is refused before any request is sent.
                if (editText.getEditableText() == null || StringUtils.isEmpty(editText.getEditableText().toString())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u8bc4\u8bba");
                    return;
                }

                if (TextUtils.isEmpty(curCommentId)) {
                    commitComment();
                } else {
                    commitSubComment();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    private void showPopupWindow() {
        // The popup and editText are built once, on first use, and then reused. editText is only
        // assigned here, so the submit button in the popup can only be reached after this has run.
        if (popupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.item_publish_comment, null, false);
            DpTextView submit = contentView.findViewById(R.id.tv_submit_comment);
            editText = contentView.findViewById(R.id.et_comment_content);
            submit.setOnClickListener(PostDetailActivity.this);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            // keep the popup above the soft keyboard
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Each dismissal, by submit or by a touch outside, clears the text and the reply
            // target and hides the keyboard. curCommentId and curPosition are kept for the reply
            // refresh.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    editText.setText("");
                    curReplyTargetId = "";
                    curReplyTargetName = "";
                    hideKeyboard(editText.getWindowToken());
                }
            });
        }
        if (!TextUtils.isEmpty(curReplyTargetName)) {
            editText.setHint("\u56de\u590d" + curReplyTargetName);
        }
        // Anchored at the bottom of the root view, full width and as tall as its content.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Focus and the keyboard are requested 200 ms later, after the popup has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    private void toggleFavourite() {
        // Sends 2 when the post is collected and 1 when it is not. For example, curFavourite 1
        // sends 2; on success 1 - 1 gives 0, the count drops by one and the icon turns empty.
        UserApiIo.getInstance().toggleCollect(postId, curFavourite == 1 ? 2 : 1, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                curFavourite = 1 - curFavourite;
                // The post row at index 0 is edited in place and redrawn, so its counts match
                // without a reload.
                PostDetailData.DataDTO dataDTO = detailAdapter.getData().get(0).getDataDTO();
                dataDTO.setCollection_status(curFavourite);
                if (curFavourite == 0) {
                    dataDTO.setCollection_count(dataDTO.getCollection_count() - 1);
                } else {
                    dataDTO.setCollection_count(dataDTO.getCollection_count() + 1);
                }
                detailAdapter.notifyItemChanged(0);
                if (curFavourite == 0) {
                    favourite.setImageResource(R.mipmap.icon_favourite_non);
                } else {
                    favourite.setImageResource(R.mipmap.icon_favourite_selected);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void toggleThumb() {
        // Same scheme as toggleFavourite. Here the post id is passed and the comment id is left
        // empty, the reverse of toggleCommentThumb.
        UserApiIo.getInstance().toggleThumb(postId, curThumb == 1 ? 2 : 1, "", new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                curThumb = 1 - curThumb;
                PostDetailData.DataDTO dataDTO = detailAdapter.getData().get(0).getDataDTO();
                dataDTO.setThumbs_up_status(curThumb);
                if (curThumb == 0) {
                    dataDTO.setThumbs_up_count(dataDTO.getThumbs_up_count() - 1);
                } else {
                    dataDTO.setThumbs_up_count(dataDTO.getThumbs_up_count() + 1);
                }
                detailAdapter.notifyItemChanged(0);
                if (curThumb == 0) {
                    thumb.setImageResource(R.mipmap.icon_thumb_non);
                } else {
                    thumb.setImageResource(R.mipmap.icon_thumb_selected);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void toggleCommentThumb() {
        // The row is copied into a final local, so the callback updates the tapped comment even if
        // curPosition changes before the response arrives.
        final int position = curPosition;
        // This local curThumb holds the comment's status and hides the post's field of the same
        // name.
        int curThumb = detailAdapter.getData().get(position).getCommentListDTO().getThumbs_up_status();
        String commentId = detailAdapter.getData().get(position).getCommentListDTO().getId();
        UserApiIo.getInstance().toggleThumb("", curThumb == 1 ? 2 : 1, commentId, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                CommentListData.DataDTO.CommentListDTO commentListDTO = detailAdapter.getData().get(position).getCommentListDTO();
                // Flips the comment's status between 0 and 1, then moves its count by one in the
                // same direction.
                commentListDTO.setThumbs_up_status(1 - commentListDTO.getThumbs_up_status());
                if (commentListDTO.getThumbs_up_status() == 1) {
                    commentListDTO.setThumbs_up_count(ArithmeticUtil.add(1, commentListDTO.getThumbs_up_count()));
                } else {
                    commentListDTO.setThumbs_up_count(commentListDTO.getThumbs_up_count() - 1);
                }
                detailAdapter.refreshNotifyItemChanged(position);
                // curPosition is reset only if no other action has claimed it in the meantime.
                if (curPosition == position) {
                    curPosition = -1;
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // publish a top-level comment on the post
    private void commitComment() {
        // Read before the request; the popup stays open with the text until the request succeeds.
        String comment = editText.getEditableText().toString();
        // The loading dialog stays up until onComplete.
        showLoadingDialog("\u53d1\u5e03\u4e2d");
        UserApiIo.getInstance().publishComment(postId, comment, "[]", new APIRequestCallback<CommitCommentData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CommitCommentData res) {
                ToastUtils.showShort("\u53d1\u5e03\u6210\u529f");
                popupWindow.dismiss();
                // In descending order the comments are reloaded from page 1. In ascending order
                // the new comment is appended locally only when every page is loaded; otherwise it
                // arrives with a later page.
                if (TextUtils.equals("2", curOrderType)) {
                    curPage = 1;
                    curCount = 0;
                    getCommentList();
                } else if (loadEnd) {
                    PostDetailAdapterData adapterData = new PostDetailAdapterData();
                    adapterData.setAdapterType(3);
                    adapterData.setCommentListDTO(res.getData());
                    detailAdapter.addData(adapterData);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    // reply to the current comment
    private void commitSubComment() {
        showLoadingDialog();
        String content = editText.getEditableText().toString();
        // curReplyTargetId is empty when the reply is to the comment itself rather than to a reply
        // in it.
        UserApiIo.getInstance().publishCommentReply(postId, curCommentId, content, curReplyTargetId, new APIRequestCallback<CommitSubCommentData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CommitSubCommentData res) {
                ToastUtils.showShort("\u56de\u590d\u6210\u529f");
                // Dismissing clears only the text and the reply target, not curCommentId or
                // curPosition, which getSubComment still needs.
                popupWindow.dismiss();
                getSubComment();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // On failure the target row and comment are forgotten, so the next submit depends
                // on a fresh click.
                curPosition = -1;
                curCommentId = "";
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    // reload the replies of the current comment
    private void getSubComment() {
        // Fetches only the first page of replies for the current comment.
        UserApiIo.getInstance().getSubCommentList(1, curCommentId, new APIRequestCallback<SubCommentData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(SubCommentData res) {
                // Replaces the row's reply list and sets its reply count from the server's total.
                detailAdapter.getData().get(curPosition).getCommentListDTO().setReply_list(res.getData().getReply_list());
                detailAdapter.getData().get(curPosition).getCommentListDTO().setReply_count(res.getData().getCount());
                detailAdapter.notifyItemChanged(curPosition);
                // Clearing both ends this reply cycle; the next submit uses whatever the next
                // click sets.
                curPosition = -1;
                curCommentId = "";
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


}
