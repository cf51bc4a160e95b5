/*
 * Shows a forum feed in a pull-to-refresh list whose header holds three category tabs and a list
 * of pinned posts, and reloads it from UserApiIo. Refresh, search, tab change, a type-2
 * CommonEvent and onResume all reset curPage to 1 and curCount to 0 and then call getPostList.
 * Load-more only advances curPage. The getPostList callback replaces or appends rows depending on
 * curPage, and ends paging once curCount reaches the total reported by the server. Favourite and
 * thumb taps record the row in curPos, send the opposite operation to the server, and change the
 * row locally only when the call succeeds.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.PostListData;
import com.renvenia.lzcu.entity.io.PostListDto;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.common.PicturePreviewActivity;
import com.renvenia.lzcu.ui.activity.forum.PostDetailActivity;
import com.renvenia.lzcu.ui.activity.forum.PublishPostActivity;
import com.renvenia.lzcu.ui.activity.forum.UserPostListActivity;
import com.renvenia.lzcu.ui.adapter.ForumPageAdapter;
import com.renvenia.lzcu.ui.adapter.TopicAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 论坛界面
 */
public class ForumPageFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private BaseRecyclerView recyclerView;
    private ForumPageAdapter forumPageAdapter;
    private AppCompatEditText editText;
    private AppCompatImageView imgSearch;
    private FrameLayout search;
    private AppCompatImageView publishPost;

    /**
     * 头部item
     */
    private FrameLayout all;
    private FrameLayout discuss;
    private FrameLayout qa;
    private BaseRecyclerView topicRv;
    private TopicAdapter topicAdapter;

    private DpTextView tvAll;
    private DpTextView indicator1;
    private DpTextView tvDiscuss;
    private DpTextView indicator2;
    private DpTextView tvQA;
    private DpTextView indicator3;

    /**
     * Selected tab, 0 to 2, in the order of the all, discuss and qa header frames; getPostList
     * turns it into the category argument.
     */
    private int curSelect = 0;
    /**
     * One-based page number sent with each request; only the load-more listener raises it.
     */
    private int curPage = 1;
    /**
     * Search text sent with each request; it stays null until doSearch first runs, so a reload
     * from onResume can send null.
     */
    private String keyword;
    /**
     * Posts received since the last reset; getPostList compares it with the server's total to
     * decide whether more pages exist.
     */
    private int curCount = 0;

    /**
     * Adapter position of the row whose favourite or thumb request is pending; -1 means none, and
     * it is set back to -1 only on success.
     */
    private int curPos = -1;

    @Override
    protected int getResID() {
        return R.layout.fragment_forum_page;
    }

    @Override
    protected void initView(View mView) {
        editText = mView.findViewById(R.id.et_search_forum_page);
        imgSearch = mView.findViewById(R.id.img_search_forum_page);
        refreshLayout = mView.findViewById(R.id.refresh_forum_page);
        // Keeps the pull-to-refresh spinner unscaled and places its resting position 150dp from
        // the top.
        refreshLayout.setProgressViewEndTarget(false, ScreenSizeUtils.dp2px(mContext, 150));
        search = mView.findViewById(R.id.search_frame_forum);
        publishPost = mView.findViewById(R.id.img_2_publish_post);
        recyclerView = mView.findViewById(R.id.rv_forum_page);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        InputFilterUtil.setEditTextInhibitInputSpeChat(editText);

        forumPageAdapter = new ForumPageAdapter(null);
        // The header has to be generated before topicAdapter is bound below, because
        // generateHeaderView is what assigns topicRv; binding first would pass a null view.
        forumPageAdapter.addHeaderView(generateHeaderView());
        forumPageAdapter.bindToRecyclerView(recyclerView);

        topicAdapter = new TopicAdapter(null);
        topicAdapter.bindToRecyclerView(topicRv);
    }

    /**
     * 设置头部布局
     */
    private View generateHeaderView() {
        // Inflated with no parent and not attached, because the forum adapter adds the view itself
        // as its header.
        View headerView = getLayoutInflater().inflate(R.layout.header_forum_page, null, false);

        all = headerView.findViewById(R.id.frame_all);
        discuss = headerView.findViewById(R.id.frame_discuss);
        qa = headerView.findViewById(R.id.frame_qa);
        topicRv = headerView.findViewById(R.id.rv_notice_forum);
        topicRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        tvAll = headerView.findViewById(R.id.tv_all);
        indicator1 = headerView.findViewById(R.id.divider_all);
        tvDiscuss = headerView.findViewById(R.id.tv_discuss);
        indicator2 = headerView.findViewById(R.id.divider_discuss);
        tvQA = headerView.findViewById(R.id.tv_qa);
        indicator3 = headerView.findViewById(R.id.divider_qa);

        return headerView;
    }

    private void getPostList() {
        // Tab 0 sends an empty category, tab 1 sends "3" and tab 2 sends "4"; curPage and keyword
        // are read when the request is built, so they must be set before this call.
        UserApiIo.getInstance().getForumPostList(curPage, curSelect == 0 ? "" : (curSelect == 1 ? "3" : "4"),
                keyword, new APIRequestCallback<PostListData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(PostListData res) {
                        // The pinned list is refreshed on every page response; when the response
                        // has no pinned posts the list is hidden and its data cleared.
                        if (!CommonUtils.isEmptyList(res.getData().getTop_post_list())) {
                            topicRv.setVisibility(View.VISIBLE);
                            topicAdapter.setNewData(res.getData().getTop_post_list());
                        } else {
                            topicRv.setVisibility(View.GONE);
                            topicAdapter.setNewData(null);
                        }
                        if (!CommonUtils.isEmptyList(res.getData().getPost_list())) {
                            // Page 1 replaces the rows so a refresh or filter change does not keep
                            // stale posts; later pages append.
                            if (curPage == 1) {
                                forumPageAdapter.setNewData(res.getData().getPost_list());
                            } else {
                                forumPageAdapter.addData(res.getData().getPost_list());
                            }

                            // For example, with a total count of 25 and pages of 10, curCount goes
                            // 10, 20, 25, and on the third page 25 >= 25 calls loadMoreEnd, which
                            // stops further load-more requests.
                            curCount += CommonUtils.getListSize(res.getData().getPost_list());
                            if (curCount >= res.getData().getCount()) {
                                forumPageAdapter.loadMoreEnd();
                            } else {
                                forumPageAdapter.loadMoreComplete();
                            }
                        } else {
                            forumPageAdapter.setNewData(null);
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // A failed first page clears the list; a failed later page ends load-more
                        // with true, which in BaseQuickAdapter also hides the footer.
                        if (curPage == 1) {
                            forumPageAdapter.setNewData(null);
                        } else {
                            forumPageAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after success or error, so the spinner stops whichever way the
                        // request ends.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    protected void listener() {
        search.setOnClickListener(this);
        publishPost.setOnClickListener(this);
        all.setOnClickListener(this);
        discuss.setOnClickListener(this);
        qa.setOnClickListener(this);

        // Registration happens here and is undone in onDestroy; onEventMainThread only receives
        // events while registered.
        EventBus.getDefault().register(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both counters are reset before fetching, because the success callback uses
                // curPage == 1 to replace rows and curCount to detect the last page.
                curPage = 1;
                curCount = 0;
                getPostList();
            }
        });

        forumPageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested after a 1.5 second delay; curPage is advanced inside
                // the delayed task, just before the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getPostList();
                    }
                }, 1500);
            }
        }, recyclerView);

        forumPageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                // The post id goes to the detail screen under "keyId"; the position indexes the
                // adapter's data list, which does not include the header.
                intent.putExtra("keyId", forumPageAdapter.getData().get(position).getPid());
                startActivity(intent);
            }
        });

        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("keyId", topicAdapter.getData().get(position).getPid());
                startActivity(intent);
            }
        });

        forumPageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Avatar taps open that publisher's post list, passing uid and role as strings.
                // Favourite and thumb taps store the position in curPos before calling the toggle,
                // because both toggles read their row from curPos.
                if (view.getId() == R.id.avatar_forum_page) {
                    Intent intent = new Intent(mContext, UserPostListActivity.class);
                    intent.putExtra("keyUserId", String.valueOf(forumPageAdapter.getData().get(position).getPublisher_uid()));
                    intent.putExtra("keyRole", String.valueOf(forumPageAdapter.getData().get(position).getPublisher_role()));
                    startActivity(intent);
                } else if (view.getId() == R.id.favourite_linear) {
                    curPos = position;
                    toggleFavourite();
                } else if (view.getId() == R.id.thumb_linear) {
                    curPos = position;
                    toggleThumb();
                }
            }
        });

        forumPageAdapter.setListener(new ForumPageAdapter.onImageClickListener() {
            @Override
            public void onImageClick(int position, List<String> imgUrls) {
                Intent intent = new Intent(mContext, PicturePreviewActivity.class);
                // The URLs are copied into an ArrayList so they can go through putExtra as a
                // Serializable value; a plain List reference cannot.
                ArrayList<String> sources = new ArrayList<>(imgUrls);
                intent.putExtra("keyUrl", sources);
                intent.putExtra("keyPos", position);
                intent.putExtra("showTop", false);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        imgSearch.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed; returning false for other
                // actions leaves them to the default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the box becomes empty the feed reloads at once with an empty keyword, so
                // clearing the search brings back the unfiltered list without pressing search.
                if (editText.getEditableText() == null
                        || StringUtils.isEmpty(editText.getEditableText().toString())) {
                    doSearch();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in listener.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // Only events of type 2 trigger a reload, which starts again from page 1 with the current
        // tab and keyword.
        if (event.getType() == 2) {
            curPage = 1;
            curCount = 0;
            getPostList();
        }
    }

    /**
     * 收藏帖子与取消收藏
     */
    private void toggleFavourite() {
        // The row object is captured so the callback updates the same post even if the list is
        // replaced or reordered while the request is in flight.
        final PostListDto bean = forumPageAdapter.getData().get(curPos);
        int status = forumPageAdapter.getData().get(curPos).getCollection_status();
        String postId = forumPageAdapter.getData().get(curPos).getPid();
        // Operation 2 is sent when the post is already collected (status 1), and operation 1 in
        // every other case.
        int operation = 1;
        if (status == 1) {
            operation = 2;
        }
        UserApiIo.getInstance().toggleCollect(postId, operation, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                // On success the status is flipped by 1 - status, so 0 becomes 1 and 1 becomes 0.
                // The count is a string and is raised or lowered by one through ArithmeticUtil to
                // match the new status.
                bean.setCollection_status(1 - bean.getCollection_status());
                if (bean.getCollection_status() == 1) {
                    bean.setCollection_count(ArithmeticUtil.addInt("1", bean.getCollection_count()));
                } else {
                    bean.setCollection_count(ArithmeticUtil.subInt(bean.getCollection_count(), "1"));
                }
                // The row is found again by identity rather than through curPos, because a reload
                // during the request can move or remove it; with -1 no row is redrawn.
                int index = forumPageAdapter.getData().indexOf(bean);
                if (index >= 0) {
                    forumPageAdapter.refreshNotifyItemChanged(index);
                }
                curPos = -1;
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

    /**
     * Works like the favourite toggle but for thumbs-up, sending an empty third argument. On
     * success a status of 0 becomes 1 and any other value becomes 0, the count string is changed
     * by one to match, and the row is redrawn only if it is still in the list.
     */
    private void toggleThumb() {
        String postId = forumPageAdapter.getData().get(curPos).getPid();
        final PostListDto temp = forumPageAdapter.getData().get(curPos);
        int status = forumPageAdapter.getData().get(curPos).getThumbs_up_status();
        int operation = 1;
        if (status == 1) {
            operation = 2;
        }
        UserApiIo.getInstance().toggleThumb(postId, operation, "",
                new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        temp.setThumbs_up_status(temp.getThumbs_up_status() == 0 ? 1 : 0);
                        if (temp.getThumbs_up_status() == 1) {
                            temp.setThumbs_up_count(ArithmeticUtil.addInt("1", temp.getThumbs_up_count()));
                        } else {
                            temp.setThumbs_up_count(ArithmeticUtil.subInt(temp.getThumbs_up_count(), "1"));
                        }
                        int index = forumPageAdapter.getData().indexOf(temp);
                        if (index >= 0) {
                            forumPageAdapter.refreshNotifyItemChanged(index);
                        }
                        curPos = -1;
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

    @Override
    protected void widgetClick(View v) {
        // Handles the clicks on the header tabs, the search icon and the publish icon; ids with no
        // case here do nothing.
        switch (v.getId()) {
            case R.id.frame_all:
                toggleSelect(0);
                break;
            case R.id.frame_discuss:
                toggleSelect(1);
                break;
            case R.id.frame_qa:
                toggleSelect(2);
                break;
            case R.id.img_search_forum_page:
                doSearch();
                break;
            case R.id.img_2_publish_post:
                startActivity(new Intent(mContext, PublishPostActivity.class));
                break;
        }
    }

    /**
     * Reads the box into keyword, using "" when it is empty or has no editable text, then reloads
     * from the first page so the filtered results replace the current rows.
     */
    private void doSearch() {
        if (editText.getEditableText() == null
                || StringUtils.isEmpty(editText.getEditableText().toString())) {
            keyword = "";
        } else {
            keyword = editText.getEditableText().toString();
        }
        curPage = 1;
        curCount = 0;
        getPostList();
    }

    private void toggleSelect(int index) {
        // Tapping the tab that is already selected neither changes the styling nor sends a
        // request.
        if (curSelect == index) {
            return;
        }
        // Returns the old tab to 14sp, grey text and a hidden indicator before the new tab is
        // highlighted.
        switch (curSelect) {
            case 0:
                tvAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAll.setTextColor(ColorUtils.getColorById(mContext, R.color.color_999));
                indicator1.setVisibility(View.GONE);
                break;
            case 1:
                tvDiscuss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDiscuss.setTextColor(ColorUtils.getColorById(mContext, R.color.color_999));
                indicator2.setVisibility(View.GONE);
                break;
            case 2:
                tvQA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvQA.setTextColor(ColorUtils.getColorById(mContext, R.color.color_999));
                indicator3.setVisibility(View.GONE);
                break;
        }
        // The new tab gets 16sp text, the highlight color and a visible indicator.
        switch (index) {
            case 0:
                tvAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                tvAll.setTextColor(ColorUtils.getColorById(mContext, R.color.color_1890ff));
                indicator1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvDiscuss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                tvDiscuss.setTextColor(ColorUtils.getColorById(mContext, R.color.color_1890ff));
                indicator2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvQA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                tvQA.setTextColor(ColorUtils.getColorById(mContext, R.color.color_1890ff));
                indicator3.setVisibility(View.VISIBLE);
                break;
        }

        // curSelect is updated before getPostList because the request builds its category from it.
        curSelect = index;
        curPage = 1;
        curCount = 0;
        getPostList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The feed reloads from page 1 on every resume, keeping the current tab and keyword, so
        // changes made in screens opened from here show up when the user returns.
        curCount = 0;
        curPage = 1;
        getPostList();
    }
}
