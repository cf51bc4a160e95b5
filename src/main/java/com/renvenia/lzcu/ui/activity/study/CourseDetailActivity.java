/*
 * Shows a course's detail screen: a title and cover image, plus three tabbed fragments
 * (introduction, outline, comments) built from the course and project ids in the launching intent.
 * initData builds the fragments and their custom tab views, then requests the course detail. The
 * success handler stores the join flag, names and notice that the start-study callback later
 * reads. initListener dereferences introductionFragment, so it relies on initData having run
 * first. Tab styling lives in customViews, indexed by tab position, so the order of titles,
 * fragments and tab views must stay the same.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.TabFragmentAdapter;
import com.renvenia.lzcu.ui.fragment.CourseCommentFragment;
import com.renvenia.lzcu.ui.fragment.CourseIntroductionFragment;
import com.renvenia.lzcu.ui.fragment.CourseOutlineFragment;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.MyViewpager;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseTranBarActivity {
    private AppCompatImageView imgBack;
    private DpTextView tvTitle;
    private RatioRoundImageView cover;
    private TabLayout tabLayout;
    private MyViewpager viewpager;

    /**
     * Pages in tab order: index 0 introduction, 1 outline, 2 comments, matching the titles added
     * in generateTab.
     */
    private List<BaseFragment> fragments;
    /**
     * One inflated tab view per tab, in the order the tabs were added, so setSelected can look a
     * tab up by its position.
     */
    private List<View> customViews;
    private CourseIntroductionFragment introductionFragment;
    private CourseCommentFragment commentFragment;

    /**
     * Stays 0 until the detail request succeeds, so a start-study tap before then takes the
     * project-detail branch with a null projectName.
     */
    private int projectJoin;
    private String projectName;
    private String notice;
    private String courseId;
    /**
     * Can be replaced by the response's pid, but the fragments were already created with the value
     * from the intent.
     */
    private String projectId;

    /**
     * Assigned only when the response's project list is non-empty; otherwise it keeps its previous
     * value, initially null.
     */
    private List<CourseDetailData.DataDTO.DescriptionDTO.ProjectDTO> projectDTOS;


    @Override
    protected void initView() {
        imgBack = (AppCompatImageView) findViewById(R.id.img_back_course_detail);
        tvTitle = (DpTextView) findViewById(R.id.name_course_detail);
        cover = (RatioRoundImageView) findViewById(R.id.bg_course_detail);
        tabLayout = (TabLayout) findViewById(R.id.tab_course_detail);
        viewpager = (MyViewpager) findViewById(R.id.vp_course_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The same extra keys are used when this screen launches CourseStudyActivity, so the study
        // screen reads its ids the same way.
        courseId = getStringExtra("keyId");
        projectId = getStringExtra("keyProjectId");
        fragments = new ArrayList<>();
        customViews = new ArrayList<>();
        introductionFragment = CourseIntroductionFragment.newInstance(courseId,projectId);
        fragments.add(introductionFragment);
        fragments.add(CourseOutlineFragment.newInstance(courseId,projectId));
        commentFragment = CourseCommentFragment.newInstance(courseId,projectId);
        fragments.add(commentFragment);
        generateTab();
        getCourseDetail();
    }


    private void generateTab() {
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.text_course_introduction));
        titleList.add(getString(R.string.text_course_outline));
        titleList.add(getString(R.string.text_comment));
        // The tabs are not bound to the pager; the tab listener in initListener is what moves the
        // pager when a tab is chosen.
        viewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, null));
        generateTypeTab(titleList);
    }

    private void generateTypeTab(List<String> titleList) {
        for (int i = 0; i < titleList.size(); i++) {
            // Only the first tab starts styled as selected, matching the pager's initial page 0.
            View view = generateView(titleList.get(i), i == 0);
            customViews.add(view);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
    }

    public View generateView(String title, boolean isSelected) {
        // The tab layout is passed as parent only for layout params; attachToRoot is false because
        // addTab attaches the view itself.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_text_indicator, tabLayout, false);
        DpTextView tvTitle = (DpTextView) view.findViewById(R.id.tab_text);
        DpTextView tvIndicator = (DpTextView) view.findViewById(R.id.tab_indicator);
        tvTitle.setText(title);
        if (isSelected) {
            tvTitle.setTextColor(ColorUtils.getColorById(this, R.color.color_1890ff));
            tvIndicator.setVisibility(View.VISIBLE);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tvTitle.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
            tvIndicator.setVisibility(View.GONE);
            tvTitle.setTypeface(Typeface.DEFAULT);
        }
        return view;
    }

    /**
     * Applies the same colour, typeface and indicator rules as generateView, but to an existing
     * tab view, and also sets its selected state.
     */
    private void setSelected(int position, boolean isSelected) {
        View view = customViews.get(position);
        DpTextView title = (DpTextView) view.findViewById(R.id.tab_text);
        DpTextView indicator = (DpTextView) view.findViewById(R.id.tab_indicator);
        title.setSelected(isSelected);
        if (isSelected) {
            indicator.setVisibility(View.VISIBLE);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(ColorUtils.getColorById(this, R.color.color_1890ff));
        } else {
            indicator.setVisibility(View.GONE);
            title.setTypeface(Typeface.DEFAULT);
            title.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(this);
        introductionFragment.setStartStudyListener(new CourseIntroductionFragment.onStartStudyListener() {
            @Override
            public void onStartStudy() {
                Intent intent;
                // A value of 1 opens the study screen for this course; any other value, including
                // the default 0, opens the project screen.
                if(projectJoin == 1) {
                    intent = new Intent(CourseDetailActivity.this, CourseStudyActivity.class);
                    intent.putExtra("keyId", courseId);
                    intent.putExtra("keyProjectId", projectId);
                    // The study screen receives the course notice under the name key.
                    intent.putExtra("keyName", notice);
                }else{
                    intent = new Intent(CourseDetailActivity.this, ProjectDetailActivity.class);
                    // Here the project id goes under keyId, so the project screen is keyed by
                    // project rather than by course.
                    intent.putExtra("keyId", projectId);
                    intent.putExtra("keyName", projectName);
                }
                startActivity(intent);
            }
        });
        // Switching tabs calls onTabUnselected for the old tab and onTabSelected for the new one,
        // so exactly one tab view ends up highlighted.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelected(tab.getPosition(), true);
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setSelected(tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Only the back arrow is registered with this listener, so any other id is ignored.
        if (v.getId() == R.id.img_back_course_detail) {
            finish();
        }
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_course_detail;
    }

    private void getCourseDetail() {
        // Fields read by the start-study callback are set only in onSuccess, so they stay at their
        // defaults if this request fails.
        UserApiIo.getInstance().getCourseDetail(courseId, projectId, "1",-1, new APIRequestCallback<CourseDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CourseDetailData res) {
                projectJoin = res.getData().getDescription().getProject_joined();
                projectName = res.getData().getDescription().getName();
                notice = res.getData().getDescription().getNotice();
                tvTitle.setText(res.getData().getDescription().getName());
                if(!CommonUtils.isEmptyList(res.getData().getDescription().getProjects())){
                    projectDTOS = res.getData().getDescription().getProjects();
                }
                // An empty pid leaves the intent's project id in place; a non-empty one is used
                // for later start-study launches.
                if (!TextUtils.isEmpty(res.getData().getDescription().getPid())) {
                    projectId = res.getData().getDescription().getPid();
                }
                GlideUtils.loadBannerImage(CourseDetailActivity.this, cover, res.getData().getDescription().getImg());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Only the message half of the error tuple is shown; the integer code is ignored.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
