/*
 * Shows the user's bookshelf as a three-column grid, loaded page by page from UserApiIo, with
 * keyword search and a multi-select edit mode for removing books. getBookList fetches the page in
 * curPage. It replaces or appends the adapter data and compares the running curCount with the
 * server's total to decide when load-more ends. doSearch and a successful delete both reset paging
 * to the first page before reloading. While isEdit is set, item taps toggle selection instead of
 * opening BookIntroductionActivity, and the chosen eids collect in bookIds until the navigation
 * bar's edit button hands them to deleteBook.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.MyBookShelfData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.BookListAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBookListActivity extends BaseTranBarActivity
        implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private FrameLayout frameLayout;
    private AppCompatImageView imgSearch;
    private AppCompatEditText etSearch;
    private BaseRecyclerView recyclerView;
    private BookListAdapter bookListAdapter;

    private String keyword;
    /**
     * curPage is the 1-based page last requested and curCount is the number of books received
     * across pages since the last reset; both must be reset together before a fresh first-page
     * load, as doSearch and deleteBook do.
     */
    private int curPage = 1, curCount = 0;
    /**
     * While true, item taps and the select icon toggle selection instead of opening a book, and
     * back leaves edit mode instead of closing the screen.
     */
    private boolean isEdit = false;

    /**
     * eids of the books selected in edit mode, kept in step with each item's selectStatus and sent
     * as a JSON array by deleteBook.
     */
    private List<String> bookIds;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_book_list);
        frameLayout = findViewById(R.id.search_frame_book_list);
        imgSearch = findViewById(R.id.img_search_book_list);
        etSearch = findViewById(R.id.et_book_list);
        recyclerView = findViewById(R.id.rv_book_list);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalGridLayout(this, 3));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bookIds = new ArrayList<>();
        // The adapter must exist before initListener runs, because the listeners there are
        // attached to it.
        bookListAdapter = new BookListAdapter(null);
        bookListAdapter.bindToRecyclerView(recyclerView);
        getBookList();
    }

    /**
     * Requests nine books per page, which fills three rows of the three-column grid. With a server
     * total of 20, pages return 9, 9 and 2 books, so curCount goes 9, 18, 20, and only the third
     * response reaches the total and ends load-more.
     */
    private void getBookList() {
        UserApiIo.getInstance().getMyBooks(curPage, 9, keyword, new APIRequestCallback<MyBookShelfData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(MyBookShelfData bookShelfData) {
                // Counted before the empty check, so an empty page adds zero.
                curCount += CommonUtils.getListSize(bookShelfData.getData().getStudent_book_list());
                if (!CommonUtils.isEmptyList(bookShelfData.getData().getStudent_book_list())) {
                    // Page one replaces the adapter data, so a new search or a reload after a
                    // delete does not append to stale results.
                    if (curPage == 1) {
                        bookListAdapter.setNewData(bookShelfData.getData().getStudent_book_list());
                    } else {
                        bookListAdapter.addData(bookShelfData.getData().getStudent_book_list());
                    }
                    if (curCount >= bookShelfData.getData().getCount()) {
                        bookListAdapter.loadMoreEnd(true);
                    } else {
                        bookListAdapter.loadMoreComplete();
                    }
                } else {
                    // An empty first page clears the grid; an empty later page leaves the loaded
                    // items and the load-more state as they are.
                    if (curPage == 1) {
                        bookListAdapter.setNewData(null);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // Only a failed later page is rolled back, so the next load-more asks for the same
                // page again; a failed first page leaves curPage at 1.
                if (curPage > 1) {
                    curPage--;
                    bookListAdapter.loadMoreFail();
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
        imgSearch.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box reruns the search with an empty keyword, which restores the
                // unfiltered shelf; any edit that leaves the text empty triggers a request.
                if (etSearch.getEditableText() == null || StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                    doSearch();
                }
            }
        });
        bookListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the select icon toggles the item whether or not edit mode is on;
                // selectStatus 0 means unselected and 1 selected.
                if (view.getId() == R.id.img_select_book_list) {
                    MyBookShelfData.DataDTO.StudentBookListDTO studentBookListDTO = bookListAdapter.getData().get(position);
                    if (studentBookListDTO.getSelectStatus() == 0) {
                        studentBookListDTO.setSelectStatus(1);
                        bookIds.add(studentBookListDTO.getEid());
                    } else {
                        studentBookListDTO.setSelectStatus(0);
                        bookIds.remove(studentBookListDTO.getEid());
                    }
                    bookListAdapter.refreshNotifyItemChanged(position);
                }
            }
        });
        bookListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap on the item body toggles selection exactly like the select
                // icon; otherwise it opens the book's introduction, passing its eid as "keyId".
                if (isEdit) {
                    MyBookShelfData.DataDTO.StudentBookListDTO studentBookListDTO = bookListAdapter.getData().get(position);
                    if (studentBookListDTO.getSelectStatus() == 0) {
                        studentBookListDTO.setSelectStatus(1);
                        bookIds.add(studentBookListDTO.getEid());
                    } else {
                        studentBookListDTO.setSelectStatus(0);
                        bookIds.remove(studentBookListDTO.getEid());
                    }
                    bookListAdapter.refreshNotifyItemChanged(position);
                } else {
                    Intent intent = new Intent(MyBookListActivity.this, BookIntroductionActivity.class);
                    intent.putExtra("keyId", bookListAdapter.getData().get(position).getEid());
                    startActivity(intent);
                }
            }
        });
        bookListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested after a 1500 ms delay, and curPage advances only when
                // the delayed runnable fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getBookList();
                    }
                }, 1500);
            }
        }, recyclerView);
    }

    private void doSearch() {
        // Null or empty input sets keyword to an empty string, which requests the unfiltered list;
        // otherwise the text is used without trimming.
        if (etSearch.getEditableText() == null || StringUtils.isEmpty(etSearch.getEditableText().toString())) {
            keyword = "";
        } else {
            keyword = etSearch.getEditableText().toString();
        }
        curCount = 0;
        curPage = 1;
        getBookList();
    }


    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.img_search_book_list) {
            doSearch();
        }
    }

    @Override
    public void onBackClick(View v) {
        onBack();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * The back key is routed to onBack and consumed, so in edit mode a back press only leaves edit
     * mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        if (isEdit) {
            exitEdit();
        } else {
            finish();
        }
    }

    @Override
    public void onEditClick(View v) {
        // In edit mode the same navigation button confirms removal; with nothing selected it only
        // shows a toast.
        if (isEdit) {
            if (CommonUtils.isEmptyList(bookIds)) {
                ToastUtils.showShort("请选择书籍");
            } else {
                deleteBook();
            }

        } else {
            enterEdit();
        }

    }

    private void deleteBook() {
        showLoadingDialog("移除中");
        // Selected eids are serialized with fastjson, so two selected ids become a JSON array
        // string holding those two strings.
        UserApiIo.getInstance().deleteBooks(JSONArray.toJSONString(bookIds), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData stringData) {
                ToastUtils.showShort("移除成功");
                bookIds.clear();
                exitEdit();
                curCount = 0;
                curPage = 1;
                getBookList();
                // Posts CommonEvent(3) on the default EventBus so subscribers elsewhere can react
                // to the shelf change.
                EventBus.getDefault().post(new CommonEvent(3));
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Dismisses the loading dialog opened at the start of deleteBook.
                dismissDialog();
            }
        });
    }


    private void enterEdit() {
        isEdit = true;
        // Relabels the navigation button and shows the selection state on every item; the search
        // frame is hidden while editing.
        navigationBarLayout.setNavBarEditText("移除");
        bookListAdapter.setEditable(true);
        bookListAdapter.notifyDataSetChanged();
        frameLayout.setVisibility(View.GONE);
    }

    private void exitEdit() {
        isEdit = false;
        bookIds.clear();
        // Resets selectStatus on every loaded item and clears bookIds, so no selection carries
        // into the next edit session.
        for (MyBookShelfData.DataDTO.StudentBookListDTO studentBookListDTO : bookListAdapter.getData()) {
            studentBookListDTO.setSelectStatus(0);
        }
        bookListAdapter.setEditable(false);
        bookListAdapter.notifyDataSetChanged();
        navigationBarLayout.setNavBarEditText("编辑");
        frameLayout.setVisibility(View.VISIBLE);
    }

}
