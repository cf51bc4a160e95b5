/*
 * Shows a tall bottom sheet for searching users and hands the chosen user to a listener.
 * newInstance stores a mode in "keyType". initData reads that mode, hides the teacher/student tabs
 * when it is 2, and immediately runs a search using the initial query_type and keyWord. Later
 * searches start from the search icon, the keyboard search action or a tab change. All of them go
 * through searchUser, which shows a loading dialog and fills the adapter. A tapped row yields a
 * display name, the avatar, the current query_type and an id chosen by mode.
 */
package com.renvenia.lzcu.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.SearchUserData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.SearchUserResultAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * 搜索用户弹窗
 */

public class SearchUserDialog extends BaseDialogFragment implements View.OnClickListener {

    private AppCompatEditText etSearch;
    private BaseRecyclerView recyclerView;
    private SearchUserResultAdapter resultAdapter;
    private DpTextView teacher;
    private DpTextView student;
    private View mView;
    private LinearLayoutCompat headerLinear;
    /**
     * Mode from the arguments. 2 hides the tabs and makes selections report getTid; any other
     * value shows the tabs and reports getUid.
     */
    private int type;
    /**
     * Query category sent to searchUser: 4 when the teacher tab is active and 1 for the student
     * tab. It starts on teacher.
     */
    private int query_type = 4;
    /**
     * Stays false in mode 2, so job titles appear only when the tabs are visible.
     */
    private boolean showJobTitles = false;
    /**
     * Last submitted search text. The first search and every tab switch reuse it rather than
     * reading the input box, so until the user submits, this initial value is sent unchanged.
     */
    private String keyWord = "\"\" ";

    private onUserSelectListener selectListener;

    public static SearchUserDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("keyType", type);
        SearchUserDialog fragment = new SearchUserDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSelectListener(onUserSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        mView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_search_user, null);
        headerLinear = mView.findViewById(R.id.header_linear_search_user);
        teacher = mView.findViewById(R.id.tv_teacher);
        student = mView.findViewById(R.id.tv_student);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window is 70% of the screen height; for example, 2000 px gives 1400 px.
        int height = (int) (ScreenSizeUtils.getHeight(getActivity()) * 0.7f);
        lp.height = height;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        etSearch = mView.findViewById(R.id.et_search_user);
        recyclerView = mView.findViewById(R.id.rv_search_user_result);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(getActivity()));
        initData();
        initListener();
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_search_user:
                // An empty box blocks the icon search only in mode 1; in other modes the current
                // text is submitted even when empty.
                if (type == 1 && (etSearch.getEditableText() == null || StringUtils.isEmpty(etSearch.getEditableText().toString()))) {
                    ToastUtils.showShort("请输入搜索内容");
                } else {
                    keyWord = etSearch.getEditableText().toString();
                    searchUser();
                }
                break;
            case R.id.tv_teacher:
                // Tapping the tab that is already active returns early, so no repeat request is
                // sent.
                if (query_type == 4) {
                    return;
                }
                query_type = 4;
                teacher.setTextColor(Color.WHITE);
                // Teacher results show job titles and student results hide them, while the two
                // tabs swap text colours and background drawables.
                resultAdapter.setShowJobTitle(true);
                teacher.setBackgroundResource(R.drawable.shape_bg_cor15_1890ff);
                student.setTextColor(Color.parseColor("#999999"));
                student.setBackgroundResource(R.drawable.shape_bg_cor15_e6e6e6);
                // Searches again with the stored keyWord, not with whatever is currently typed.
                searchUser();
                break;
            case R.id.tv_student:
                if (query_type == 1) {
                    return;
                }
                query_type = 1;
                resultAdapter.setShowJobTitle(false);
                student.setTextColor(Color.WHITE);
                student.setBackgroundResource(R.drawable.shape_bg_cor15_1890ff);
                teacher.setTextColor(Color.parseColor("#999999"));
                teacher.setBackgroundResource(R.drawable.shape_bg_cor15_e6e6e6);
                searchUser();
                break;
        }
    }

    private void initData() {
        // A missing key falls back to mode 1, which shows the tabs and requires text for icon
        // searches.
        type = getArguments().getInt("keyType", 1);
        if (type == 2) {
            headerLinear.setVisibility(View.GONE);
        } else {
            headerLinear.setVisibility(View.VISIBLE);
            showJobTitles = true;
        }
        resultAdapter = new SearchUserResultAdapter(null);
        resultAdapter.setShowJobTitle(showJobTitles);
        resultAdapter.bindToRecyclerView(recyclerView);
        // Loads results as soon as the dialog is built, before the user types anything.
        searchUser();
    }

    private void initListener() {
        mView.findViewById(R.id.img_search_search_user).setOnClickListener(this);
        teacher.setOnClickListener(this);
        student.setOnClickListener(this);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchUserData.DataDTO dataDTO = resultAdapter.getData().get(position);
                if (selectListener != null) {
                    if (type == 2) {
                        // The reported name is the nickname, falling back to the real name when
                        // the nickname is empty.
                        selectListener.onUserSelect(TextUtils.isEmpty(dataDTO.getNick()) ? dataDTO.getReal_name() : dataDTO.getNick(), dataDTO.getAvatar(), query_type, dataDTO.getTid());
                    } else {
                        selectListener.onUserSelect(TextUtils.isEmpty(dataDTO.getNick()) ? dataDTO.getReal_name() : dataDTO.getNick(), dataDTO.getAvatar(), query_type, dataDTO.getUid());
                    }
                }
                dismiss();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key requires non-empty text in every mode. Returning true
                // consumes the search action, and any other action is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearch.getEditableText() != null && !StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                        keyWord = etSearch.getEditableText().toString();
                        searchUser();
                    } else {
                        ToastUtils.showShort("请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void searchUser() {
        showLoadingDialog("搜索中");
        UserApiIo.getInstance().searchUser(query_type, keyWord, new APIRequestCallback<SearchUserData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(SearchUserData res) {
                // An empty or missing result list is passed to the adapter as null, so the
                // previous results are replaced rather than left on screen.
                if (!CommonUtils.isEmptyList(res.getData())) {
                    resultAdapter.setNewData(res.getData());
                } else {
                    resultAdapter.setNewData(null);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog opened at the start of the search, after either
                // outcome.
                dismissDialog();
            }
        });
    }

    public interface onUserSelectListener {

        /**
         * type is query_type at the moment of selection, and id is the tid in mode 2 and the uid
         * otherwise.
         */
        void onUserSelect(String name, String uri, int type, int id);
    }
}
