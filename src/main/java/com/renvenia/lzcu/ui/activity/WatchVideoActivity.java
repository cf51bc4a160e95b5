/*
 * Hosts a video player for one course video, with four tabs below it (courseware, test, video
 * list, discussion) and previous/next controls that step through the course's flat video list. The
 * starting video comes from intent extras. The saved progress is fetched and playback resumes from
 * that point. The chapter list loads asynchronously and sets curPosition, the index that
 * previous/next and the neighbour labels depend on. Each switch of video reports the current
 * position for the old video before the id fields are overwritten. It then releases the player,
 * loads the new URL and fetches progress again.
 */
package com.renvenia.lzcu.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.VideoInfoData;
import com.renvenia.lzcu.entity.io.ChapterVideoData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.TabFragmentAdapter;
import com.renvenia.lzcu.ui.fragment.ChapterVideoFragment;
import com.renvenia.lzcu.ui.fragment.CourseTestFragment;
import com.renvenia.lzcu.ui.fragment.VideoDiscussFragment;
import com.renvenia.lzcu.ui.fragment.VideoWareFragment;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.MyViewpager;
import com.renvenia.lzcu.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class WatchVideoActivity extends BaseTranBarActivity {

    private AppCompatImageView imgBack;
    private AppCompatImageView imgMore;
    private DpTextView tvTitle;
    private VideoView videoView;
    private ConstraintLayout preCons;
    private DpTextView preName;
    private ConstraintLayout nextCons;
    private DpTextView nextName;
    private TabLayout tabLayout;
    private MyViewpager viewpager;
    /**
     * Fragments for the view pager, in the same order as the tab titles built in generateTab, so
     * tab index and page index match.
     */
    private List<BaseFragment> fragments;
    /**
     * Custom tab views, in tab order, so setSelected can restyle a tab by its TabLayout position.
     */
    private List<View> customViews;

    private ChapterVideoFragment videoFragment;

    private String videoUrl;
    private String courseId;
    private String chapterId;
    private String videoId;
    private String projectId;
    /**
     * Flat list of the course's videos from getChapterList; stays null until that request
     * succeeds.
     */
    private List<ChapterVideoData.DataDTO.VideoListDTO> videoListDTOS;
    private List<ChapterVideoData.DataDTO.ChapterVideoListDTO> chapterVideoListDTOS;

    /**
     * Index in videoListDTOS of the playing video. After a search that finds no matching URI it
     * equals the list size, and setPreNextName then leaves the labels alone.
     */
    private int curPosition = 0;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_watch_video;
    }

    @Override
    protected void initView() {
        imgBack = findViewById(R.id.img_back_watch_video);
        imgMore = findViewById(R.id.icon_more_watch_video);
        tvTitle = findViewById(R.id.name_watch_video);
        videoView = findViewById(R.id.video_watch_video);
        preCons = findViewById(R.id.pre_chapter);
        preName = findViewById(R.id.pre_chapter_name);
        nextCons = findViewById(R.id.next_chapter);
        nextName = findViewById(R.id.next_chapter_name);
        tabLayout = findViewById(R.id.tab_watch_video);
        viewpager = findViewById(R.id.vp_watch_video);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every id read here is passed on to the fragments and to the progress requests, so all of
        // them must be present in the launching intent.
        courseId = getStringExtra("keyCourseId");
        projectId = getStringExtra("keyProjectId");
        videoId = getStringExtra("keyId");
        chapterId = getStringExtra("keyChapterId");
        videoUrl = getStringExtra("keyUrl");
        String name = getStringExtra("keyName");
        tvTitle.setText(name);
        videoView.setUrl(videoUrl);
        // The controller's title component shows the starting name; later switches update only
        // tvTitle.
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent(name, false);
        videoView.setVideoController(controller);

        fragments = new ArrayList<>();
        customViews = new ArrayList<>();

        // The list must be filled before generateTab, because the pager adapter is built from it.
        fragments.add(VideoWareFragment.newInstance(courseId, chapterId, projectId));
        fragments.add(CourseTestFragment.newInstance(courseId, chapterId, projectId));
        // Kept in a field so initListener can attach the video-selection listener to this
        // fragment.
        videoFragment = ChapterVideoFragment.newInstance(courseId);
        fragments.add(videoFragment);
        fragments.add(VideoDiscussFragment.newInstance(courseId, chapterId, projectId));

        generateTab();

        // Both requests are asynchronous and independent. Progress can resume before the chapter
        // list arrives and sets curPosition.
        getChapterList();

        getVideoInfo();
    }

    private void getVideoInfo() {
        showLoadingDialog();
        // The ids passed are whatever the fields hold at call time, so callers update videoId and
        // chapterId before calling this.
        UserApiIo.getInstance().getVideoInfo(projectId, courseId, videoId, chapterId, videoView.getDuration(), new APIRequestCallback<VideoInfoData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(VideoInfoData res) {
                // Progress arrives in seconds and the player seeks in milliseconds, e.g. a
                // progress of 90 seeks to 90000 ms.
                videoView.skipPositionWhenPlay(res.getData().getProgress() * 1000);
                videoView.start();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {
                // Runs after onSuccess or onError, so the loading dialog shown above is closed
                // either way.
                dismissDialog();
            }
        });
    }

    private void generateTab() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_course_ware));
        titles.add(getString(R.string.text_test));
        // Unlike the other titles, this one is a literal rather than a string resource.
        titles.add("视频");
        titles.add(getString(R.string.text_discuss));

        viewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, null));

        generateTypeTab(titles);
    }

    /**
     * Only the first tab starts in the selected style, matching the pager's initial page 0.
     */
    private void generateTypeTab(List<String> months) {
        for (int i = 0; i < months.size(); i++) {
            View view = generateView(months.get(i), i == 0);
            customViews.add(view);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
    }

    public View generateView(String title, boolean isSelected) {
        // Inflating against tabLayout without attaching resolves the layout params, while
        // setCustomView does the actual adding.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_text_indicator, tabLayout, false);
        DpTextView dpTextView = view.findViewById(R.id.tab_text);
        DpTextView indicator = view.findViewById(R.id.tab_indicator);
        dpTextView.setText(title);
        dpTextView.setSelected(isSelected);
        if (isSelected) {
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_1890ff));
            indicator.setVisibility(View.VISIBLE);
            dpTextView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            indicator.setVisibility(View.GONE);
            dpTextView.setTypeface(Typeface.DEFAULT);
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }
        return view;
    }

    /**
     * Same styling rules as generateView, applied to an already-built tab view. The two methods
     * must be kept in step.
     */
    private void setSelected(int position, boolean isSelected) {
        View view = customViews.get(position);
        DpTextView dpTextView = view.findViewById(R.id.tab_text);
        DpTextView indicator = view.findViewById(R.id.tab_indicator);
        dpTextView.setSelected(isSelected);
        if (isSelected) {
            indicator.setVisibility(View.VISIBLE);
            dpTextView.setTypeface(Typeface.DEFAULT_BOLD);
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_1890ff));
        } else {
            indicator.setVisibility(View.GONE);
            dpTextView.setTypeface(Typeface.DEFAULT);
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The position is read before release, because arguments are evaluated when uploadInfo
        // runs and the report must carry the position reached.
        uploadInfo();
        videoView.release();
    }

    private void uploadInfo() {
        // getCurrentPosition is in milliseconds and is divided by 1000 with scale 0 to send whole
        // seconds, e.g. 90000 becomes 90.
        UserApiIo.getInstance().uploadVideoInfo(projectId, courseId, videoId, chapterId, ArithmeticUtil.div(String.valueOf(videoView.getCurrentPosition()), "1000", 0), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {

            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity goes back only when the player does not consume the press itself.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(this);
        preCons.setOnClickListener(this);
        nextCons.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        videoFragment.setListener(new ChapterVideoFragment.onVideoSelectListener() {
            @Override
            public void onVideoSelect(String url, String name, String video_id) {
                // Picking the video already playing does nothing, so its progress is neither
                // reported nor reset.
                if (TextUtils.equals(videoUrl, url)) {
                    return;
                }

                videoUrl = url;

                // Must come before videoId changes so the old video's id and position are
                // reported.
                uploadInfo();
                videoView.release();
                videoView.setUrl(videoUrl);
                videoId = video_id;
                tvTitle.setText(name);

                // search from the start so earlier videos are found too
                curPosition = 0;
                while (curPosition < CommonUtils.getListSize(videoListDTOS) && !TextUtils.equals(videoUrl, videoListDTOS.get(curPosition).getUri())) {
                    curPosition++;
                }
                // If the URI is not in the list, chapterId keeps its previous value and
                // curPosition is left at the list size.
                if (curPosition < CommonUtils.getListSize(videoListDTOS)) {
                    chapterId = videoListDTOS.get(curPosition).getChapter_id();
                }
                setPreNextName();

                getVideoInfo();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles the tab and moves the pager, so a tap on a tab and the page shown stay
                // together.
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
        switch (v.getId()) {
            case R.id.img_back_watch_video:
                finish();
                break;
            case R.id.pre_chapter:
                // At the first video there is no previous one, so the click is ignored.
                if (curPosition == 0) {
                    return;
                }
                // Reported before curPosition and the id fields move, so the progress is filed
                // under the video being left.
                uploadInfo();
                curPosition--;
                chapterId = videoListDTOS.get(curPosition).getChapter_id();
                videoUrl = videoListDTOS.get(curPosition).getUri();
                videoId = videoListDTOS.get(curPosition).getId();
                // Releasing before setUrl clears the old playback so the new URL starts fresh.
                // getVideoInfo then seeks to its saved progress.
                videoView.release();
                videoView.setUrl(videoUrl);
                tvTitle.setText(videoListDTOS.get(curPosition).getName());
                setPreNextName();

                getVideoInfo();
                break;
            case R.id.next_chapter:
                // At the last index there is no next video. With a list of 3, index 2 is the limit
                // because 2 >= 3 - 1.
                if (curPosition >= CommonUtils.getListSize(videoListDTOS) - 1) {
                    return;
                }
                uploadInfo();
                curPosition++;
                chapterId = videoListDTOS.get(curPosition).getChapter_id();
                videoUrl = videoListDTOS.get(curPosition).getUri();
                videoId = videoListDTOS.get(curPosition).getId();
                videoView.release();
                videoView.setUrl(videoUrl);
                tvTitle.setText(videoListDTOS.get(curPosition).getName());
                setPreNextName();

                getVideoInfo();
                break;
            default:
                break;
        }
    }

    private void getChapterList() {
        UserApiIo.getInstance().getChapterVideoList(courseId, new APIRequestCallback<ChapterVideoData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ChapterVideoData res) {
                videoListDTOS = res.getData().getVideo_list();
                chapterVideoListDTOS = res.getData().getChapter_video_list();
                // The search starts from curPosition's current value, 0 unless a selection already
                // moved it, and stops at the first entry whose URI equals videoUrl.
                while (curPosition < CommonUtils.getListSize(videoListDTOS) && !TextUtils.equals(videoUrl, videoListDTOS.get(curPosition).getUri())) {
                    curPosition++;
                }
                setPreNextName();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // The second tuple element is shown as the error message.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setPreNextName() {
        // Does nothing until the list has loaded and curPosition points inside it, so the labels
        // keep their old text in those cases.
        if (!CommonUtils.isEmptyList(videoListDTOS) && curPosition < CommonUtils.getListSize(videoListDTOS)) {
            // A blank label marks that there is no previous or next video. With 3 videos, index 0
            // shows "" and the name of item 1, index 2 shows the name of item 1 and "", and index
            // 1 shows the names of items 0 and 2.
            if (curPosition == 0) {
                preName.setText("");
                if (CommonUtils.getListSize(videoListDTOS) == 1) {
                    nextName.setText("");
                } else {
                    nextName.setText(videoListDTOS.get(curPosition + 1).getName());
                }
            } else if (curPosition == CommonUtils.getListSize(videoListDTOS) - 1) {
                nextName.setText("");
                if (CommonUtils.getListSize(videoListDTOS) == 1) {
                    preName.setText("");
                } else {
                    preName.setText(videoListDTOS.get(curPosition - 1).getName());
                }
            } else {
                preName.setText(videoListDTOS.get(curPosition - 1).getName());
                nextName.setText(videoListDTOS.get(curPosition + 1).getName());
            }
        }
    }
}
