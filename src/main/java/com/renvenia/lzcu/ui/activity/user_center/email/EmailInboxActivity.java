/*
 * Shows a paged list of inbox mails that the user can search, filter by read or unread, open, and,
 * in a management mode, select in order to mark them read or delete them. Every reload goes
 * through getEmailList, which reads the shared page, keyWord and readStatus fields. Each caller
 * that starts a fresh list resets page to 1 and curCount to 0 first, so the response replaces the
 * adapter data instead of being appended. Selection lives on each mail item as status 1, while
 * curSelectCount and isSelectAll hold the totals that drive the select-all icon. Mark-read and
 * delete send the selected mids as one JSON array string, then patch the loaded list in place
 * instead of reloading it.
 */
package com.renvenia.lzcu.ui.activity.user_center.email;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.EmailListData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.EmailListAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmailInboxActivity extends BaseTranBarActivity {

    private AppCompatImageView imgBack, imgEdit, imgSelectAllStatus, imgSearch;
    private View backText;
    private DpTextView title, finished;
    private LinearLayoutCompat unRead, read, management;
    private BaseRecyclerView recyclerView;
    private LinearLayout headerLinear, actionLinear, selectAllLinear;
    private AppCompatEditText etSearch;

    /**
     * Page numbers are 1-based. Load-more increments this value and a failed load-more decrements
     * it again, so it names the page last requested.
     */
    private int page = 1;
    /**
     * Count of loaded items whose status is 1. It is compared with the adapter's list size to set
     * the select-all icon, and it gates delete.
     */
    private int curSelectCount = 0;
    private String keyWord = "";
    private int readStatus = 2;//-1:全部 1：已读 2：未读
    /**
     * Running total of mails received since the last reset, checked against the server's count to
     * decide whether more pages exist.
     */
    private int curCount = 0;
    /**
     * Adapter position of the mail most recently opened. onActivityResult removes that row and
     * sets this back to -1.
     */
    private int curPosition = -1;
    private boolean isSelectAll = false;
    private EmailListAdapter listAdapter;
    /**
     * Positions are stored as strings, so remove(String) matches by value and is never read as an
     * index.
     */
    private List<String> selectPos = new ArrayList<>();

    @Override
    public int getTranBarResID() {
        return R.layout.activity_email_inbox;
    }

    @Override
    protected void initView() {
        imgBack = findViewById(R.id.back_email_inbox);
        backText = findViewById(R.id.text_back_email_inbox);
        title = findViewById(R.id.title_email_inbox);
        finished = findViewById(R.id.finish_email_inbox);
        selectAllLinear = findViewById(R.id.select_all_linear);
        imgSelectAllStatus = findViewById(R.id.img_select_all);
        etSearch = findViewById(R.id.et_email_inbox);
        imgSearch = findViewById(R.id.img_search_email_inbox);
        unRead = findViewById(R.id.email_non_read);
        read = findViewById(R.id.email_has_read);
        management = findViewById(R.id.email_management);
        recyclerView = findViewById(R.id.rv_email_inbox);
        imgEdit = findViewById(R.id.img_edit_email);
        headerLinear = findViewById(R.id.email_inbox_header);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
        actionLinear = findViewById(R.id.action_linear_email_inbox);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter starts with no data. disableLoadMoreIfNotFullPage stops load-more from
        // firing when the first page does not fill the recycler.
        listAdapter = new EmailListAdapter(null);
        listAdapter.bindToRecyclerView(recyclerView);
        listAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        getEmailList();
    }

    /**
     * Fetches one page with the current page, keyWord and readStatus values. The adapter's
     * load-more state is then set from the accumulated count.
     */
    private void getEmailList() {
        UserApiIo.getInstance().getEmailList(page, keyWord, readStatus, new APIRequestCallback<EmailListData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(EmailListData res) {
                // A non-empty page replaces the list when it is page 1 and is appended when it is
                // any later page.
                if (!CommonUtils.isEmptyList(res.getData().getMail_list())) {
                    if (page == 1) {
                        listAdapter.setNewData(res.getData().getMail_list());
                    } else {
                        listAdapter.addData(res.getData().getMail_list());
                    }
                    // Example: pages of 20 and 20 against a count of 35 give curCount 40, and 40
                    // >= 35 ends load-more. After only the first page, 20 < 35 keeps it open.
                    curCount += CommonUtils.getListSize(res.getData().getMail_list());
                    if (curCount >= res.getData().getCount()) {
                        listAdapter.loadMoreEnd();//结束
                    } else {
                        listAdapter.loadMoreComplete();//加载完成
                    }
                } else {
                    // An empty result on page 1 clears the list. On a later page it only marks the
                    // end of the data.
                    if (page == 1) {
                        listAdapter.setNewData(null);
                    } else {
                        listAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // Only a failed later page rolls page back, so the next load-more asks for the
                // same page again. A failure on page 1 just shows the message and leaves the
                // current list as it is.
                if (page > 1) {
                    page--;
                    listAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        selectAllLinear.setOnClickListener(this);
        finished.setOnClickListener(this);
        unRead.setOnClickListener(this);
        read.setOnClickListener(this);
        management.setOnClickListener(this);
        findViewById(R.id.tv_read_all).setOnClickListener(this);
        findViewById(R.id.tv_delete_email).setOnClickListener(this);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The Handler is created on the UI thread, so the page increment and the fetch run
                // there after a 1500 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getEmailList();
                    }
                }, 1500);
            }
        }, recyclerView);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search IME action is consumed and returns true. Every other action
                // returns false so the default handling still applies.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearch.getEditableText() != null && !StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                        keyWord = etSearch.getEditableText().toString();
                        page = 1;
                        curCount = 0;
                        getEmailList();
                    } else {
                        ToastUtils.showShort("请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the field becomes empty, the keyword is cleared and the unfiltered list
                // reloads. Non-empty edits do nothing until a search is triggered.
                if (etSearch.getEditableText() == null || StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                    keyWord = "";
                    page = 1;
                    curCount = 0;
                    getEmailList();
                }
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored before launching so the result handler knows which row to
                // drop.
                curPosition = position;
                Intent intent = new Intent(EmailInboxActivity.this, EmailDetailActivity.class);
                intent.putExtra("keyId", listAdapter.getData().get(position).getMid());
                // A visible header means normal mode, and only then is request code 1 used, which
                // onActivityResult acts on. In management mode the detail screen is opened without
                // a result.
                if (headerLinear.getVisibility() == View.VISIBLE) {
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(intent);
                }
            }
        });
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on the edit frame toggle the item's status between 1 and 0 and keep
                // curSelectCount and selectPos in step with it.
                if (view.getId() == R.id.edit_frame_email_inbox) {
                    if (listAdapter.getData().get(position).getStatus() == 1) {
                        curSelectCount--;
                        listAdapter.getData().get(position).setStatus(0);
                        selectPos.remove(String.valueOf(position));
                    } else {
                        curSelectCount++;
                        listAdapter.getData().get(position).setStatus(1);
                        selectPos.add(String.valueOf(position));
                    }
                    // Example: with 3 loaded items, selecting the third one makes curSelectCount 3
                    // == 3, so the selected icon shows and isSelectAll becomes true. Deselecting
                    // any one turns both back.
                    if (curSelectCount == CommonUtils.getListSize(listAdapter.getData())) {
                        imgSelectAllStatus.setImageResource(R.mipmap.icon_cir_selected);
                        isSelectAll = true;
                    } else {
                        imgSelectAllStatus.setImageResource(R.mipmap.icon_cir_unselect);
                        isSelectAll = false;
                    }
                    // Only the toggled row is redrawn.
                    listAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_email_inbox:
                finish();
                break;
            case R.id.email_has_read://已读
                // Switching the read filter restarts paging but keeps the current search keyword.
                readStatus = 1;
                page = 1;
                curCount = 0;
                getEmailList();
                break;
            case R.id.email_non_read://未读
                readStatus = 2;
                page = 1;
                curCount = 0;
                getEmailList();
                break;
            case R.id.email_management://邮件管理
                // Entering management hides the header, back and compose controls, shows
                // select-all, finish and the action bar, and switches the adapter to edit mode. It
                // then reloads with readStatus -1 (all mails) from page 1.
                headerLinear.setVisibility(View.GONE);
                imgBack.setVisibility(View.GONE);
                backText.setVisibility(View.GONE);
                imgEdit.setVisibility(View.GONE);
                selectAllLinear.setVisibility(View.VISIBLE);
                finished.setVisibility(View.VISIBLE);
                listAdapter.setEditMode(true);
                // The list is cleared before the fetch, so rows from the previous filter are not
                // shown in edit mode while the request runs.
                listAdapter.setNewData(null);
                curSelectCount = 0;
                actionLinear.setVisibility(View.VISIBLE);
                page = 1;
                curCount = 0;
                readStatus = -1;
                getEmailList();
                break;
            case R.id.finish_email_inbox:
                // Leaving management restores the normal controls, returns the filter to unread
                // (2), zeroes the counters and reloads from page 1.
                actionLinear.setVisibility(View.GONE);
                headerLinear.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
                backText.setVisibility(View.VISIBLE);
                imgEdit.setVisibility(View.VISIBLE);
                selectAllLinear.setVisibility(View.GONE);
                finished.setVisibility(View.GONE);
                listAdapter.setEditMode(false);
                page = 1;
                readStatus = 2;
                curSelectCount = 0;
                curCount = 0;
                getEmailList();
                break;
            case R.id.img_search_email_inbox:
                if (etSearch.getEditableText() != null && !StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                    keyWord = etSearch.getEditableText().toString();
                    page = 1;
                    curCount = 0;
                    getEmailList();
                } else {
                    ToastUtils.showShort("请输入搜索内容");
                }
                break;
            case R.id.img_edit_email://写邮件
                startActivity(new Intent(this, WriteEmailActivity.class));
                break;
            case R.id.select_all_linear:
                // The flag is flipped first, then applied to every loaded item. Items on pages not
                // yet loaded are not affected.
                isSelectAll = !isSelectAll;
                setAdapterSelectAll(isSelectAll);
                if (isSelectAll) {
                    imgSelectAllStatus.setImageResource(R.mipmap.icon_cir_selected);
                } else {
                    imgSelectAllStatus.setImageResource(R.mipmap.icon_cir_unselect);
                }
                break;
            case R.id.tv_read_all://标记已读
                // Collects the mids of the items with status 1. The return on an empty selection
                // exits widgetClick, which has the same effect here as break.
                List<String> ids = new ArrayList<>();
                for (EmailListData.DataDTO.MailListDTO data : listAdapter.getData()) {
                    if (data.getStatus() == 1) {
                        ids.add(data.getMid());
                    }
                }
                if (CommonUtils.isEmptyList(ids)) {
                    ToastUtils.showShort("请先选择邮件");
                    return;
                }
                setEmailRead(ids);
                break;
            case R.id.tv_delete_email:
                // The counter is checked before scanning the list. The ids that are sent still
                // come from each item's status.
                if (curSelectCount == 0) {
                    ToastUtils.showShort("请选择邮件");
                    return;
                }
                List<String> idList = new ArrayList<>();
                for (EmailListData.DataDTO.MailListDTO data : listAdapter.getData()) {
                    if (data.getStatus() == 1) {
                        idList.add(data.getMid());
                    }
                }
                deleteEmails(idList);
                break;
        }
    }

    /**
     * Sets every loaded item's status, redraws the whole list, and sets the counter to the full
     * size or to 0 to match.
     */
    private void setAdapterSelectAll(Boolean isSelectAll) {
        for (EmailListData.DataDTO.MailListDTO data : listAdapter.getData()) {
            data.setStatus(isSelectAll ? 1 : 0);
        }
        listAdapter.notifyDataSetChanged();
        curSelectCount = isSelectAll ? CommonUtils.getListSize(listAdapter.getData()) : 0;
    }

    private void setEmailRead(List<String> ids) {
        // fastjson serialises the mids as a JSON array string, for example ["a","b"].
        UserApiIo.getInstance().setEmailRead(JSONArray.toJSONString(ids), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                // On success only the loaded items whose mid was sent get is_read set to 1, and
                // the list is redrawn without a new request.
                for (EmailListData.DataDTO.MailListDTO data : listAdapter.getData()) {
                    if (ids.contains(data.getMid())) {
                        data.setIs_read(1);
                    }
                }
                listAdapter.notifyDataSetChanged();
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

    private void deleteEmails(List<String> ids) {
        // The ids are serialised the same way as for marking read.
        UserApiIo.getInstance().deleteEmail(JSONArray.toJSONString(ids), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                // When everything was selected and the id count equals the list size, the whole
                // list is cleared at once. Otherwise the matching items are removed one by one.
                if (isSelectAll && ids.size() == CommonUtils.getListSize(listAdapter.getData())) {
                    listAdapter.setNewData(null);
                } else {
                    // remove exactly the deleted mails from the list
                    Iterator<EmailListData.DataDTO.MailListDTO> iterator = listAdapter.getData().iterator();
                    // The iterator's own remove keeps iteration valid while items leave the
                    // adapter's backing list. Each check is a linear contains over the ids.
                    while (iterator.hasNext()) {
                        if (ids.contains(iterator.next().getMid())) {
                            iterator.remove();
                        }
                    }
                    listAdapter.notifyDataSetChanged();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1, which is used in normal mode, and only when the detail
        // screen returns RESULT_OK. Example: opening position 4 and getting RESULT_OK back removes
        // row 4, animates the removal, and resets curPosition to -1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            listAdapter.getData().remove(curPosition);
            listAdapter.notifyItemRemoved(curPosition);
            curPosition = -1;
        }
    }
}
