/*
 * Hosts one search box over three result pages (courses, projects, books) and sends each submitted
 * keyword to all three fragments at once. initData builds the fragments with the keyword passed in
 * the launching intent, and generateTab fills the pager and the tab strip in the same order. Tab
 * selection changes the pager page and recolours the tab labels. Searches come from the keyboard's
 * search action or the search icon, and both reject empty input. Clearing the box resets every
 * fragment with an empty keyword. The listeners call the fragment fields, so initData must run
 * before any of these events fire.
 */
package com.renvenia.lzcu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.adapter.TabFragmentAdapter;
import com.renvenia.lzcu.ui.fragment.SearchBookFragment;
import com.renvenia.lzcu.ui.fragment.SearchCourseFragment;
import com.renvenia.lzcu.ui.fragment.SearchProjectFragment;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.MyViewpager;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSearchActivity extends BaseTranBarActivity {

    private AppCompatImageView imgSearch;
    private DpTextView tvCancel;
    private AppCompatEditText etSearch;
    private TabLayout tabLayout;
    private MyViewpager viewpager;
    /**
     * Page fragments in pager order: index 0 course, 1 project, 2 book. Tab positions index into
     * this list.
     */
    private List<BaseFragment> fragments;
    /**
     * Inflated tab views at the same positions as the tabs, kept so setSelected can restyle a
     * label by tab position.
     */
    private List<View> customViews;

    private SearchCourseFragment courseFragment;
    private SearchProjectFragment projectFragment;
    private SearchBookFragment bookFragment;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_multi_search;
    }

    @Override
    protected void initView() {
        imgSearch = findViewById(R.id.img_search_multi);
        tvCancel = findViewById(R.id.cancel_search_multi);
        etSearch = findViewById(R.id.et_search_multi);
        tabLayout = findViewById(R.id.tab_multi_search);
        viewpager = findViewById(R.id.vp_multi_search);

        // With three pages, a limit of 3 covers both pages other than the current one. Each
        // fragment stays created, so hidden pages can still be refreshed.
        viewpager.setOffscreenPageLimit(3);

        InputFilterUtil.setEditTextInhibitInputSpeChat(etSearch);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The keyword defaults to "" when the extra is absent. The same value seeds the text box
        // and every fragment, so all three pages open on the same query.
        String keyWord = getStringExtra("key_keyWord", "");
        etSearch.setText(StringUtils.getNoNullString(keyWord));

        fragments = new ArrayList<>();

        courseFragment = SearchCourseFragment.newInstance(keyWord);
        fragments.add(courseFragment);

        projectFragment = SearchProjectFragment.newInstance(keyWord);
        fragments.add(projectFragment);

        bookFragment = SearchBookFragment.newInstance(keyWord);
        fragments.add(bookFragment);

        customViews = new ArrayList<>();

        generateTab();
    }

    private void generateTab() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_course));
        titles.add(getString(R.string.text_project));
        titles.add(getString(R.string.text_book));

        viewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, null));

        generateTypeTab(titles);
    }

    private void generateTypeTab(List<String> months) {
        for (int i = 0; i < months.size(); i++) {
            // Only index 0 is built in the selected style, which matches the first tab TabLayout
            // selects when the first tab is added.
            View view = generateView(months.get(i), i == 0);
            customViews.add(view);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
    }

    public View generateView(String title, boolean isSelected) {
        // Inflating with the tab layout as parent but attachToRoot false applies the layout's
        // parameters without adding the view. TabLayout attaches it through setCustomView instead.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_multi_search, tabLayout, false);
        DpTextView dpTextView = view.findViewById(R.id.tab_tv_multi_search);
        dpTextView.setSelected(isSelected);
        dpTextView.setText(title);

        if (isSelected) {
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.white));
        } else {
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }

        return view;
    }

    /**
     * The position must be below customViews.size(), which is 3, or get throws. The white and grey
     * colours repeat generateView so labels look the same before and after switching.
     */
    private void setSelected(int position, boolean isSelected) {
        View view = customViews.get(position);
        DpTextView dpTextView = view.findViewById(R.id.tab_tv_multi_search);
        dpTextView.setSelected(isSelected);
        if (isSelected) {
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.white));
        } else {
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }
    }

    @Override
    protected void initListener() {
        imgSearch.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning false for other actions lets
                // the editor apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Book results refresh through refreshContent, while courses and projects use
                    // refreshList. For example, typing "java" and pressing search sends "java" to
                    // all three.
                    if (etSearch.getEditableText() != null && !StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                        courseFragment.refreshList(etSearch.getEditableText().toString());
                        projectFragment.refreshList(etSearch.getEditableText().toString());
                        bookFragment.refreshContent(etSearch.getEditableText().toString());
                    } else {
                        ToastUtils.showShort("请输入搜索内容");
                    }
                    // The action is consumed even when the input is empty and only the toast is
                    // shown.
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
            public void afterTextChanged(Editable editable) {
                // Only the empty state triggers work here. Typing does not search live, but
                // deleting everything sends "" to all three fragments to reset them.
                if (etSearch.getEditableText() == null || StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                    courseFragment.refreshList("");
                    projectFragment.refreshList("");
                    bookFragment.refreshContent("");
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The new tab is styled before the pager moves. The previous tab is cleared
                // separately in onTabUnselected.
                setSelected(position, true);
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                setSelected(position, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Both views registered in initListener are routed through this switch by their ids.
        switch (v.getId()) {
            case R.id.img_search_multi:
                if (etSearch.getEditableText() == null || StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                    ToastUtils.showShort("请输入搜索内容");
                } else {
                    courseFragment.refreshList(etSearch.getEditableText().toString());
                    projectFragment.refreshList(etSearch.getEditableText().toString());
                    bookFragment.refreshContent(etSearch.getEditableText().toString());
                }
                break;
            // Cancel closes the activity without touching the fragments.
            case R.id.cancel_search_multi:
                finish();
                break;
            default:
                break;
        }
    }
}
