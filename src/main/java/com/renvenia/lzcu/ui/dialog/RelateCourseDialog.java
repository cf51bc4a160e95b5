/*
 * Shows a bottom sheet where the user searches courses and picks one to relate. onCreateDialog
 * sizes the window and binds views. initData then creates the result adapter and runs a first
 * search with the initial empty keyword. initListener then wires the search icon, the keyboard
 * search action, a text watcher and result taps. Both search triggers write the shared keyword
 * field before calling getCourseList. That call replaces the whole result list. Tapping a result
 * reports its name and cid to the listener and closes the dialog.
 */
package com.renvenia.lzcu.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.SearchCourseData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.RelatedCourseAdapter;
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
 * 关联课程弹窗
 */
public class RelateCourseDialog extends BaseDialogFragment implements View.OnClickListener {

    private AppCompatEditText etSearch;
    private LinearLayout myCourseLinear;
    private LinearLayout resultLinear;
    private BaseRecyclerView resultRv;
    private RelatedCourseAdapter resultAdapter;
    /**
     * Last submitted search text, read by getCourseList; it is overwritten only by the icon click
     * and the keyboard search action, never by typing alone.
     */
    private String keyword = "";
    private View mView;

    /**
     * Optional; when null, tapping a result only dismisses the dialog.
     */
    private onCourseSelectListener selectListener;

    public void setSelectListener(onCourseSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        mView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_relat_course, null);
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
        // The window spans full width and 70% of screen height, so a 2000-pixel-tall screen gives
        // a 1400-pixel sheet.
        int height = (int) (ScreenSizeUtils.getHeight(getActivity()) * 0.7f);
        lp.height = height;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        etSearch = mView.findViewById(R.id.et_search_course);
        myCourseLinear = mView.findViewById(R.id.my_course_linear);
        resultLinear = mView.findViewById(R.id.search_course_result_linear);
        resultRv = mView.findViewById(R.id.rv_search_course_result);
        resultRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        // Order matters: initListener registers the item click on resultAdapter, which only exists
        // after initData has run.
        initData();
        initListener();
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the keyboard path, this submits whatever is typed, including empty text, which
        // searches with an empty keyword again.
        if (v.getId() == R.id.img_search_search_course) {
            keyword = etSearch.getEditableText().toString();
            myCourseLinear.setVisibility(View.GONE);
            resultLinear.setVisibility(View.VISIBLE);
            getCourseList();
        }
    }

    private void initData() {
        resultAdapter = new RelatedCourseAdapter(null);
        resultAdapter.bindToRecyclerView(resultRv);
        getCourseList();
    }

    private void getCourseList() {
        // Always asks for page 1 with size 100, so at most one page of results is shown and there
        // is no further paging.
        UserApiIo.getInstance().searchCourse(keyword, "", 1, 100, new APIRequestCallback<SearchCourseData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(SearchCourseData res) {
                // An empty course list clears the adapter through setNewData(null) rather than
                // leaving older results visible.
                if (!CommonUtils.isEmptyList(res.getData().getCourses())) {
                    resultAdapter.setNewData(res.getData().getCourses());
                } else {
                    resultAdapter.setNewData(null);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Only the error message, the tuple's second element, is shown; the current result
                // list is left unchanged.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initListener() {
        mView.findViewById(R.id.img_search_search_course).setOnClickListener(this);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, whose name and cid are passed
                // on; dismiss runs whether or not a listener is set.
                if (selectListener != null) {
                    selectListener.onCourseSelect(resultAdapter.getData().get(position).getName(), resultAdapter.getData().get(position).getCid());
                }
                dismiss();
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
                // Emptied or whitespace-only text swaps back to the my-course panel, but keyword
                // and the loaded results are kept until the next search.
                if (s == null || StringUtils.isEmpty(s.toString().trim())) {
                    resultLinear.setVisibility(View.GONE);
                    myCourseLinear.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is not trimmed here, so whitespace-only input still triggers a
                    // search. The search action is consumed in both branches, and other actions
                    // return false.
                    if (etSearch.getEditableText() != null && !StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                        keyword = etSearch.getEditableText().toString();
                        myCourseLinear.setVisibility(View.GONE);
                        resultLinear.setVisibility(View.VISIBLE);
                        getCourseList();
                    } else {
                        ToastUtils.showShort("请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Receives the chosen course's display name and cid from a result tap.
     */
    public interface onCourseSelectListener {

        void onCourseSelect(String courseName, String cid);
    }
}
