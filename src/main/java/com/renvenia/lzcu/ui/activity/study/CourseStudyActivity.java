/*
 * Shows one course's study screen: a header with the course name and cover, plus two tabs
 * (announcement and content) backed by pager fragments. initData builds the fragments and the tab
 * views in the same order, so a tab's position is also its pager index. It then requests the
 * course details, which fill the header and decide whether the evaluation button shows. Selecting
 * a tab restyles the custom views kept in customViews and moves the pager. An evaluation screen
 * that returns RESULT_OK hides the button again.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.home.PublishEvaluationActivity;
import com.renvenia.lzcu.ui.adapter.TabFragmentAdapter;
import com.renvenia.lzcu.ui.fragment.CourseContentFragment;
import com.renvenia.lzcu.ui.fragment.CourseNoticeFragment;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:课程学习页面
 */
public class CourseStudyActivity extends BaseTranBarActivity{
    private AppCompatImageView imgBack;
    private DpTextView tvTitle;
    private DpTextView tvEvaluation;
    private RatioRoundImageView bgCover;
    private TabLayout tabLayout;
    private MyViewpager vp;
    /**
     * Index 0 is the announcement fragment and index 1 the content fragment; this order must match
     * the title order in generateTab.
     */
    private List<BaseFragment> fragments;//碎片集合
    private CourseContentFragment courseContentFragment;
    /**
     * Custom tab views in tab order, so setSelected can restyle a tab by its position; only
     * generateTypeTab fills it.
     */
    private List<View> customViews;
    /**
     * Course id from the "keyId" extra; it goes to the detail request, the content fragment and
     * the evaluation screen.
     */
    private String cid;
    private String projectId;
    /**
     * Registered in initListener, because AndroidX requires result launchers to be registered
     * before the activity is started; widgetClick launches through it.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_course_study;
    }

    @Override
    protected void initView() {
        imgBack=findViewById(R.id.img_back_study_course);
        tvTitle=findViewById(R.id.course_name_study_course);
        tvEvaluation=findViewById(R.id.write_evaluation);
        bgCover=findViewById(R.id.course_cover_study_course);
        tabLayout=findViewById(R.id.tab_study_course);
        vp=findViewById(R.id.vp_study_course);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cid=getStringExtra("keyId");
        projectId=getStringExtra("keyProjectId");
        // The "keyName" extra becomes the announcement text given to the first fragment.
        String notice=getStringExtra("keyName");
        fragments=new ArrayList<>();
        customViews = new ArrayList<>();
        //公告
        fragments.add(CourseNoticeFragment.newInstance(notice));
        courseContentFragment=CourseContentFragment.newInstance(cid,projectId);
        fragments.add(courseContentFragment);
        //生成tab栏
        generateTab();
        getCourseDetail();
    }

    private void generateTab(){
        List<String> titles=new ArrayList<>();
        titles.add(getString(R.string.text_public_notice));
        titles.add(getString(R.string.text_content));
        // Titles are not passed to the adapter; they appear only in the custom tab views built
        // next.
        vp.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(),fragments,null));
        generateTypeTab(titles);
    }

    private void generateTypeTab(List<String> titles) {
        for (int i = 0; i < titles.size(); i++) {
            // Only the first tab (i == 0) is built in the selected style, matching the pager's
            // first page at index 0.
            View view = generateView(titles.get(i), i==0);
            customViews.add(view);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
    }

    /**
     * 让每个Table对应不同的View
     * @param title 标题
     * @return 填充好标题的View
     */
    public View generateView(String title,boolean isSelected) {
        // Inflated with the TabLayout as parent for layout params but not attached (false),
        // because setCustomView attaches it to the tab.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_text_indicator, tabLayout, false);
        DpTextView tabTextView = view.findViewById(R.id.tab_text);//标题;
        DpTextView tabIndicatorView =view.findViewById(R.id.tab_indicator);//下划线
        tabTextView.setText(title);
        tabTextView.setSelected(isSelected);
        // Selected means blue bold text with the indicator visible; unselected means grey normal
        // text with the indicator gone. setSelected repeats this styling, so both must change
        // together.
        if (isSelected){
            tabTextView.setTextColor(ColorUtils.getColorById(this,R.color.color_1890ff));
            tabIndicatorView.setVisibility(View.VISIBLE);
            tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            tabIndicatorView.setVisibility(View.GONE);
            tabTextView.setTypeface(Typeface.DEFAULT);
            tabTextView.setTextColor(ColorUtils.getColorById(this,R.color.color_999));
        }
        return view;
    }

    /**
     * 重置状态，选中状态改变
     */
    private void setSelected(int position,boolean isSelected){
        // The TabLayout position equals the index in customViews, because generateTypeTab adds
        // each view and its tab in the same loop pass.
        View view = customViews.get(position);
        DpTextView tabTextView = view.findViewById(R.id.tab_text);//标题;
        DpTextView tabIndicatorView =view.findViewById(R.id.tab_indicator);//下划线
        tabTextView.setSelected(isSelected);
        if (isSelected){
            tabTextView.setTextColor(ColorUtils.getColorById(this,R.color.color_1890ff));
            tabIndicatorView.setVisibility(View.VISIBLE);
            tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            tabIndicatorView.setVisibility(View.GONE);
            tabTextView.setTypeface(Typeface.DEFAULT);
            tabTextView.setTextColor(ColorUtils.getColorById(this,R.color.color_999));
        }

    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(this);
        tvEvaluation.setOnClickListener(this);
        intentActivityResultLauncher= registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK from the evaluation screen hides the button; a cancelled return
                // leaves it as it was.
                if (result.getResultCode()==RESULT_OK){
                    tvEvaluation.setVisibility(View.GONE);
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int p=tab.getPosition();
                setSelected(p,true);
                // Tab position maps straight to pager index: tapping the second tab (position 1)
                // shows courseContentFragment.
                vp.setCurrentItem(p);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int p=tab.getPosition();
                setSelected(p,false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.img_back_study_course:
                finish();
                break;
            case R.id.write_evaluation:
                Intent intent=new Intent(this, PublishEvaluationActivity.class);
                // keyType 1 and the course id go to the evaluation screen; its result comes back
                // to the callback registered in initListener.
                intent.putExtra("keyType",1);
                intent.putExtra("keyId",cid);
                intentActivityResultLauncher.launch(intent);
                break;
        }
    }

    /**
     * 请求课程详情
     */
    private void getCourseDetail() {
        // The dialog shown here is dismissed in onComplete.
        showLoadingDialog();
        UserApiIo.getInstance().getCourseDetail(cid,projectId,"1",-1,new APIRequestCallback<CourseDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CourseDetailData res) {
                // is_eval equal to 1 shows the evaluation button; any other value hides it.
                if (res.getData().getDescription().getIs_eval()==1){
                    tvEvaluation.setVisibility(View.VISIBLE);
                }else {
                    tvEvaluation.setVisibility(View.GONE);
                }
                tvTitle.setText(res.getData().getDescription().getName());
                GlideUtils.loadBannerImage(CourseStudyActivity.this,bgCover,res.getData().getDescription().getImg());

            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // On failure, the error text (the second tuple element) is shown and the screen
                // closes, so no header is left unfilled.
                ToastUtils.showShort(error._2);
                finish();
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
