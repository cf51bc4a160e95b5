/*
 * Hosts a search page with three tabs whose pages are the course, project and book search
 * fragments. initData creates the fragments and tabs in matching order, so a tab position, a pager
 * page and a customViews index refer to the same entry. A search from the keyboard or the search
 * icon pushes the same text to all three fragments at once, so switching tabs shows results for
 * the current query without a new search. Selecting a tab moves the pager and restyles the
 * selected and unselected tab labels.
 */
package com.renvenia.lzcu.ui.fragment;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.adapter.TabFragmentAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.MyViewpager;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源池首页
 */

public class ResourcePoolFragment extends BaseLazyFragment {

    private AppCompatImageView imgSearch;
    private DpTextView tvCancel;
    private AppCompatEditText etSearch;
    private TabLayout tabLayout;
    private MyViewpager viewpager;

    private SearchCourseFragment courseFragment;
    private SearchProjectFragment projectFragment;
    private SearchBookFragment bookFragment;
    /**
     * Pager pages in the order course, project, book; the titles in generateTab must follow the
     * same order.
     */
    private List<BaseFragment> fragments;
    /**
     * Tab custom views indexed by tab position; setSelected reads them back to restyle a tab.
     */
    private List<View> customViews;

    @Override
    protected int getResID() {
        return R.layout.fragment_resource_pool;
    }

    @Override
    protected void initView(View mView) {
        imgSearch = mView.findViewById(R.id.img_search_multi);
        tvCancel = mView.findViewById(R.id.cancel_search_multi);
        etSearch = mView.findViewById(R.id.et_search_multi);
        tabLayout = mView.findViewById(R.id.tab_multi_search);
        viewpager = mView.findViewById(R.id.vp_multi_search);
        // With three pages, a limit of 3 keeps every page in memory, so each fragment keeps its
        // results when the user switches tabs.
        viewpager.setOffscreenPageLimit(3);

        // Applies InputFilterUtil's input filter to the search box before any text is typed.
        InputFilterUtil.setEditTextInhibitInputSpeChat(etSearch);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // Each search fragment starts with an empty query and is refreshed later from the search
        // box.
        courseFragment = SearchCourseFragment.newInstance("");
        fragments.add(courseFragment);
        projectFragment = SearchProjectFragment.newInstance("");
        fragments.add(projectFragment);
        bookFragment = SearchBookFragment.newInstance("");
        fragments.add(bookFragment);

        customViews = new ArrayList<>();

        generateTab();
    }

    private void generateTab(){
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_course));
        titles.add(getString(R.string.text_project));
        titles.add(getString(R.string.text_book));

        // Titles are passed as null to the pager adapter; the tab labels come from the custom
        // views built in generateTypeTab instead.
        viewpager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, null));

        generateTypeTab(titles);
    }

    private void generateTypeTab(List<String> months){
        for (int i = 0; i < months.size(); i++) {
            // Only index 0 starts selected, matching the first page the pager shows.
            View view = generateView(months.get(i), i == 0);
            customViews.add(view);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
    }

    public View generateView(String title, boolean isSelected) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_multi_search, tabLayout, false);
        DpTextView dpTextView = view.findViewById(R.id.tab_tv_multi_search);

        // Selected labels are white and the rest are color_999; setSelected applies the same two
        // colours when the selection changes.
        dpTextView.setSelected(isSelected);
        dpTextView.setText(title);

        if (isSelected) {
            dpTextView.setTextColor(ColorUtils.getColorById(mContext, R.color.white));
        } else {
            dpTextView.setTextColor(ColorUtils.getColorById(mContext, R.color.color_999));
        }

        return view;
    }

    private void setSelected(int position, boolean isSelected) {
        View view = customViews.get(position);
        DpTextView dpTextView = view.findViewById(R.id.tab_tv_multi_search);

        dpTextView.setSelected(isSelected);

        if (isSelected){
            dpTextView.setTextColor(ColorUtils.getColorById(mContext, R.color.white));
        } else {
            dpTextView.setTextColor(ColorUtils.getColorById(mContext, R.color.color_999));
        }
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void listener() {
        imgSearch.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other editor actions
                // return false and get their default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Courses and projects use refreshList while books use refreshContent, all
                    // with the same text.
                    courseFragment.refreshList(etSearch.getEditableText().toString());
                    projectFragment.refreshList(etSearch.getEditableText().toString());
                    bookFragment.refreshContent(etSearch.getEditableText().toString());

                    return true;
                }
                return false;
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                setSelected(position, true);
                // Tapping a tab switches the page; the previous tab is reset in onTabUnselected.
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
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.img_search_multi:
                courseFragment.refreshList(etSearch.getEditableText().toString());
                projectFragment.refreshList(etSearch.getEditableText().toString());
                bookFragment.refreshContent(etSearch.getEditableText().toString());
                break;

            case R.id.cancel_search_multi:
                // Cancelling only empties the box; the fragments keep their current results until
                // the next search.
                etSearch.setText("");
                break;

            default:
                break;
        }
    }
}
