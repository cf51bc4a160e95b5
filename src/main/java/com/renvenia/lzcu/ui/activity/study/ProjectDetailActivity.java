/*
 * Shows one project's detail screen with three tabs (introduction, courses, comments) and a view
 * pager, and lets the user join the project from the introduction tab. initData reads the project
 * id and name from the launching intent, builds the three fragments, then generateTab attaches the
 * pager adapter and creates one custom tab view per title. Fragments, tab titles and customViews
 * share index order, so position i means the same page in each. initListener uses
 * introductionFragment, so it needs initData to have run first; it links tab selection to the
 * pager and to tab restyling, and sends the start-study callback either to the course tab or to a
 * purchase request.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.BuyResultJson;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.TabFragmentAdapter;
import com.renvenia.lzcu.ui.fragment.ProjectCommentFragment;
import com.renvenia.lzcu.ui.fragment.ProjectCourseFragment;
import com.renvenia.lzcu.ui.fragment.ProjectIntroductionFragment;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.MyViewpager;
import com.renvenia.lzcu.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {
    private NavigationBarLayout navigationBarLayout;
    //Tab对象
    private TabLayout tabLayout;

    //viewpager的集合
    private List<BaseFragment> fragments;
    //viewpager对象
    private MyViewpager viewpager;
    /**
     * Inflated tab views in tab order, filled by generateTypeTab, so setSelected can restyle a tab
     * by its position.
     */
    private List<View> customViews;

    private ProjectIntroductionFragment introductionFragment;
    private ProjectCommentFragment commentFragment;
    /**
     * Taken from the "keyId" extra and passed to every fragment and to the purchase request.
     */
    private String projectId;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected void initView() {
        navigationBarLayout = ((NavigationBarLayout) findViewById(R.id.nav_bar_project_detail));
        tabLayout = ((TabLayout) findViewById(R.id.tab_project_detail));
        viewpager = ((MyViewpager) findViewById(R.id.vp_project_detail));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        projectId = getStringExtra("keyId");
        String projectName = getStringExtra("keyName");
        navigationBarLayout.setNavBarTitle(projectName);
        fragments = new ArrayList<>();
        // Kept in a field because initListener sets its start-study callback and buyProject
        // refreshes it after a successful purchase.
        introductionFragment = ProjectIntroductionFragment.newInstance(projectId);
        fragments.add(introductionFragment);
        fragments.add(ProjectCourseFragment.newInstance(projectId));
        commentFragment = ProjectCommentFragment.newInstance(projectId);
        fragments.add(commentFragment);
        // Must exist before generateTab runs, because generateTypeTab appends to it.
        customViews = new ArrayList<>();
        generateTab();
    }

    private void generateTab() {
        // Titles must follow the fragment order (introduction, course, comment), so tab index 1 is
        // the course page used by the start-study and purchase paths.
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.text_project_introduction));
        data.add(getString(R.string.text_course));
        data.add(getString(R.string.text_comment));
        viewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, null));
        generateTypeTab(data);
    }

    /**
     * Only the entry at index 0 is styled as checked, so the first tab starts highlighted and the
     * rest plain.
     */
    private void generateTypeTab(List<String> months) {
        for (int i = 0; i < months.size(); i++) {
            View view = generateView(months.get(i), i == 0);
            customViews.add(view);
            TabLayout.Tab tag = tabLayout.newTab().setCustomView(view);
            // 添加Tab
            tabLayout.addTab(tag);
        }
    }

    public View generateView(String text, boolean isChecked) {
        // Inflated with attachToRoot false because setCustomView and addTab attach the view to the
        // tab themselves.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_text_indicator, tabLayout, false);
        DpTextView tabTextView = (DpTextView) view.findViewById(R.id.tab_text);
        DpTextView indicatorLine = (DpTextView) view.findViewById(R.id.tab_indicator);
        tabTextView.setText(text);
        if (isChecked) {
            tabTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_1890ff));
            indicatorLine.setVisibility(View.VISIBLE);
            tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tabTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
            indicatorLine.setVisibility(View.GONE);
            tabTextView.setTypeface(Typeface.DEFAULT);
        }
        return view;
    }

    /**
     * Restyles an existing tab view the same way generateView styles a new one, and also sets the
     * text view's selected flag; index comes from the tab position, so it stays within 0 to 2.
     */
    private void setSelected(int index, boolean b) {
        View view = customViews.get(index);
        DpTextView tabTextView = (DpTextView) view.findViewById(R.id.tab_text);
        DpTextView indicatorLine = (DpTextView) view.findViewById(R.id.tab_indicator);
        tabTextView.setSelected(b);
        if (b == true) {
            indicatorLine.setVisibility(View.VISIBLE);
            tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
            tabTextView.setTextColor(ColorUtils.getColorById(this,R.color.color_1890ff));
        } else {
            indicatorLine.setVisibility(View.GONE);
            tabTextView.setTypeface(Typeface.DEFAULT);
            tabTextView.setTextColor(ColorUtils.getColorById(this,R.color.color_999));
        }
    }


    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);

        introductionFragment.setListener(new ProjectIntroductionFragment.onStartStudyListener() {
            @Override
            public void onStartStudyClick(int recommend,String cost) {
                // Any recommend value other than 1 starts a purchase with the given cost; a value
                // of 1 only switches to the course tab.
                if (recommend != 1) {
                    buyProject(cost);
                } else {
                    tabLayout.getTabAt(1).select();
                }
            }
        });

        // Selecting a tab moves the pager to the same index and highlights it, while
        // onTabUnselected restyles the tab that lost selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                viewpager.setCurrentItem(index);
                // 改变选中状态为true
                setSelected(index, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // 改变选中状态为false
                setSelected(index, false);
            }

            // Left empty, so tapping the current tab changes neither the pager nor the styling.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }



    private void buyProject(String cost) {
        // Sends the cost and this screen's projectId; the result is handled in the callbacks
        // below.
        UserApiIo.getInstance().buyProject(cost,projectId,new APIRequestCallback<BuyResultJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BuyResultJson res) {
                // A purchase only counts as done when the returned order number is non-empty; an
                // empty one shows nothing and leaves the screen as it is.
                if (!TextUtils.isEmpty(res.getData().getOrder_no())) {
                    ToastUtils.showShort("加入成功");
                    // The introduction is refreshed before the switch to the course tab, so it
                    // shows the new joined state.
                    introductionFragment.refreshData();
                    tabLayout.getTabAt(1).select();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Shows the message part of the error tuple.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        // Back just closes the activity.
        finish();
    }

    @Override
    public void onEditClick(View v) {
    }
}
