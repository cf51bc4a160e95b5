/*
 * Builds the home screen as one vertical list of recommended books with several header views
 * stacked above it: a banner with a search entry, an optional recent-live section, recommended
 * classes, a course/book ranking switcher and a caption for the book list. Each section starts its
 * own asynchronous API request when its header is built and fills itself in that request's
 * callback. Pull-to-refresh sends all six requests again and hides the spinner after a fixed two
 * seconds, whether or not they have finished. The hasAdd flag, the cached courses and books lists
 * and the selected state of the two ranking tabs are shared between the callbacks and the click
 * handler. Together they decide which header and which ranking list are shown.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.HomeRankData;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.BookData;
import com.renvenia.lzcu.entity.io.BookRankData;
import com.renvenia.lzcu.entity.io.HomeBannerData;
import com.renvenia.lzcu.entity.io.LivingClassData;
import com.renvenia.lzcu.entity.io.ProjectRankData;
import com.renvenia.lzcu.entity.io.RecommendBookData;
import com.renvenia.lzcu.entity.io.RecommendProjectData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.WebActivity;
import com.renvenia.lzcu.ui.activity.home.BookRankingActivity;
import com.renvenia.lzcu.ui.activity.home.CourseRankingActivity;
import com.renvenia.lzcu.ui.activity.home.HomeSearchActivity;
import com.renvenia.lzcu.ui.activity.home.LiveListActivity;
import com.renvenia.lzcu.ui.activity.study.BookIntroductionActivity;
import com.renvenia.lzcu.ui.activity.study.CourseDetailActivity;
import com.renvenia.lzcu.ui.activity.study.LiveClassActivity;
import com.renvenia.lzcu.ui.activity.study.ProjectDetailActivity;
import com.renvenia.lzcu.ui.adapter.HomeAdapter;
import com.renvenia.lzcu.ui.adapter.banner.HomeBannerAdapter;
import com.renvenia.lzcu.ui.adapter.homepage.GoodClassAdapter;
import com.renvenia.lzcu.ui.adapter.homepage.HomeRankAdapter;
import com.renvenia.lzcu.ui.adapter.homepage.RecentLiveAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnRecyclerItemClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.banner.recycler.RecyclerBannerLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseFragment implements OnRecyclerItemClickListener {
    private BaseRecyclerView recyclerView;
    private MSwipeRefreshLayout refreshLayout;
    /**
     * Background strip whose colour the scroll listener switches between white and transparent,
     * depending on how far the list has been scrolled.
     */
    private DpTextView cover;
    private DpTextView course, book;

    /**
     * Cached ranking rows for the two tabs, filled by getProjectRank and getBookRank, so that
     * switching tabs in widgetClick can show data without sending a new request.
     */
    private List<HomeRankData> courses, books;

    private BaseRecyclerView classRv;
    private GoodClassAdapter classAdapter;

    private HomeAdapter homeAdapter;
    private BaseRecyclerView rankingRv;
    private DpTextView indicator1, indicator2;
    private HomeRankAdapter rankingAdapter;
    private BaseRecyclerView liveRv;
    private View liveHeader;
    /**
     * True while the live header is in homeAdapter's header list; getLivingList uses it to choose
     * between inserting the header, replacing its data or removing it.
     */
    private boolean hasAdd = false;
    private RecyclerBannerLayout bannerLayout;
    private HomeBannerAdapter bannerAdapter;
    private RecentLiveAdapter recentLiveAdapter;

    @Override
    protected int getResID() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView(View mView) {
        cover = mView.findViewById(R.id.home_page_cover);
        refreshLayout = mView.findViewById(R.id.refresh_home_page);
        // The refresh spinner ends 150 dp below the top without scaling, instead of at the default
        // offset.
        refreshLayout.setProgressViewEndTarget(false, ScreenSizeUtils.dp2px(mContext, 150));
        recyclerView = mView.findViewById(R.id.rv_home_page);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // The adapter starts with no data; rows arrive only through getBookList, and every section
        // above them is a header view.
        homeAdapter = new HomeAdapter(null);
        homeAdapter.setEmptyView(R.layout.empty_layout, recyclerView);
        // The empty layout starts hidden so it does not show while the first book request is still
        // pending; getBookList makes it visible only when the response is empty.
        homeAdapter.getEmptyView().setVisibility(View.GONE);
        // Headers stay visible while the empty view shows, so an empty book list does not hide the
        // other sections.
        homeAdapter.setHeaderAndEmpty(true);
        homeAdapter.bindToRecyclerView(recyclerView);
        // Headers are added in order, so the banner is header 0; when the live response arrives,
        // its header is inserted at index 1, directly after the banner.
        homeAdapter.addHeaderView(generateBannerView());
        getLivingList();
        homeAdapter.addHeaderView(generateClassView());
        homeAdapter.addHeaderView(generateRankingView());
        homeAdapter.addHeaderView(generateHeader());
        getBookList();
    }

    private void getBookList() {
        // The loading dialog is dismissed in onComplete, which runs after both success and error.
        showLoadingDialog();
        UserApiIo.getInstance().getRecommendBooks(new APIRequestCallback<RecommendBookData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RecommendBookData res) {
                if (!CommonUtils.isEmptyList(res.getData())) {
                    // setNewData replaces the list rather than appending to it, so a refresh or a
                    // tap on the book caption's link does not duplicate rows.
                    homeAdapter.setNewData(res.getData());
                } else {
                    homeAdapter.getEmptyView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private View generateBannerView() {
        // The layout is inflated with no parent, because the adapter attaches it as a header; the
        // search entry's click goes to widgetClick through this fragment.
        View mView = getLayoutInflater().inflate(R.layout.header_home_page, null, false);
        bannerLayout = mView.findViewById(R.id.banner_home_page);
        mView.findViewById(R.id.tv_search_home_page).setOnClickListener(this);
        initBannerAdapter();
        return mView;
    }

    private void initBannerAdapter() {
        // Falls back to the host activity when mContext is null, so the banner adapter always
        // receives a context.
        bannerAdapter = new HomeBannerAdapter(mContext == null ? getActivity() : mContext);
        bannerAdapter.setOnItemClickListener(this);
        bannerLayout.setAutoPlay(true).setLoop(true).setBannerStyle(1)
                .setBannerAdapter(bannerAdapter);
        // Turns off nested scrolling on the banner's inner RecyclerView, so its scrolls are not
        // dispatched to parent views.
        bannerLayout.getRcvBanner().setNestedScrollingEnabled(false);
        getBannerList();
    }

    private View generateLiveView(List<LivingClassData.DataDTO.ListDTO> listDTOS) {
        // The header view is kept in a field so getLivingList can later remove exactly this view
        // from homeAdapter.
        liveHeader = getLayoutInflater().inflate(R.layout.item_home_page_recent_live, null, false);
        liveRv = liveHeader.findViewById(R.id.rv_recent_live);
        liveRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        recentLiveAdapter = new RecentLiveAdapter(listDTOS);
        recentLiveAdapter.bindToRecyclerView(liveRv);
        recentLiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the tapped row's pid, live id and room id and lets check decide whether
                // the live class may be opened.
                check(recentLiveAdapter.getData().get(position).getPid(),
                        recentLiveAdapter.getData().get(position).getLive_id(),
                        recentLiveAdapter.getData().get(position).getRoom_id());
            }
        });
        liveHeader.findViewById(R.id.tv_more_recent_live).setOnClickListener(this);
        return liveHeader;
    }

    /**
     * Asks the server whether the live class may be entered. A data value of exactly "true" opens
     * LiveClassActivity with roomId as keyId; any other value is shown to the user as a toast.
     * Errors are also shown as a toast.
     */
    private void check(String pid, String liveId, final String roomId) {
        UserApiIo.getInstance().enter_Check(pid, liveId, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(StringData res) {
                if (TextUtils.equals("true", res.getData())) {
                    Intent intent = new Intent(mContext, LiveClassActivity.class);
                    intent.putExtra("keyId", roomId);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(res.getData());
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

    private void getBannerList() {
        UserApiIo.getInstance().getBannerList(new APIRequestCallback<HomeBannerData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(HomeBannerData res) {
                // Errors are ignored, so after a failed request the banner keeps the items it
                // already has; after new data arrives, the adapter and the banner layout are both
                // refreshed so the banner picks up the change.
                bannerAdapter.addBannerData(res.getData().getRotation_chart_list());
                bannerAdapter.notifyDataSetChanged();
                bannerLayout.update();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Moves the live header between three states. First non-empty response: a header and adapter
     * are built and inserted at index 1. Later non-empty response: only the data is replaced.
     * Empty response while the header is present: the header is removed. For example, two items on
     * load insert the header; zero items from a type-5 event then remove it; one item on a later
     * refresh builds a new header.
     */
    private void getLivingList() {
        UserApiIo.getInstance().getLivingClass(1, 3, new APIRequestCallback<LivingClassData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LivingClassData res) {
                if (!CommonUtils.isEmptyList(res.getData().getList())) {
                    if (!hasAdd) {
                        homeAdapter.addHeaderView(generateLiveView(res.getData().getList()), 1);
                        hasAdd = true;
                    } else {
                        recentLiveAdapter.setNewData(res.getData().getList());
                    }
                } else {
                    if (hasAdd) {
                        homeAdapter.removeHeaderView(liveHeader);
                        hasAdd = false;
                        // Clears the old adapter as well; the next non-empty response builds a new
                        // header and adapter, because hasAdd is false again.
                        recentLiveAdapter.setNewData(null);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private View generateClassView() {
        // The request at the end is sent before the view is returned; the list is filled later, in
        // getRecommendProject's callback.
        View projectHeader = getLayoutInflater().inflate(R.layout.item_home_good_class_recommendation, null, false);
        projectHeader.findViewById(R.id.tv_more_good_class).setOnClickListener(this);
        classRv = projectHeader.findViewById(R.id.rv_good_class_home_page);
        classRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        classAdapter = new GoodClassAdapter(null);
        classAdapter.bindToRecyclerView(classRv);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                // Sends the class's pid as keyId and its name as keyName to the detail screen.
                intent.putExtra("keyId", classAdapter.getData().get(position).getPid());
                intent.putExtra("keyName", classAdapter.getData().get(position).getName());
                startActivity(intent);
            }
        });
        getRecommendProject();
        return projectHeader;
    }

    /**
     * The empty view is created only on the first empty response and then reused. For example, an
     * empty first load creates and shows it; a later load with items hides it again before setting
     * the data.
     */
    private void getRecommendProject() {
        UserApiIo.getInstance().getRecommendProject(new APIRequestCallback<RecommendProjectData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RecommendProjectData res) {
                if (!CommonUtils.isEmptyList(res.getData())) {
                    if (classAdapter.getEmptyView() != null && classAdapter.getEmptyView().getVisibility() == View.VISIBLE) {
                        classAdapter.getEmptyView().setVisibility(View.GONE);
                    }
                    classAdapter.setNewData(res.getData());
                } else {
                    if (classAdapter.getEmptyView() == null) {
                        classAdapter.setEmptyView(R.layout.empty_layout, classRv);
                    }
                    classAdapter.getEmptyView().setVisibility(View.VISIBLE);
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

    private View generateRankingView() {
        View rankHeader = getLayoutInflater().inflate(R.layout.item_ranking_home_page, null, false);
        rankingRv = rankHeader.findViewById(R.id.rv_ranking_home_page);
        rankingRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        rankingAdapter = new HomeRankAdapter(null);
        // The empty view is created hidden; the ranking callbacks and the tab switch show or hide
        // it.
        rankingAdapter.setEmptyView(R.layout.empty_layout, rankingRv);
        rankingAdapter.getEmptyView().setVisibility(View.GONE);
        rankingAdapter.bindToRecyclerView(rankingRv);

        // Both lists must exist before the two requests below start, because their callbacks write
        // into them.
        courses = new ArrayList<>();
        books = new ArrayList<>();

        course = rankHeader.findViewById(R.id.tv_course_ranking);
        // The course tab starts as selected, so course results are shown first, and book results
        // are only cached until the book tab is chosen.
        course.setSelected(true);
        indicator1 = rankHeader.findViewById(R.id.divider_course_ranking);
        book = rankHeader.findViewById(R.id.tv_book_ranking);
        indicator2 = rankHeader.findViewById(R.id.divider_book_ranking);
        rankHeader.findViewById(R.id.tv_more_ranking_home_page).setOnClickListener(this);

        rankHeader.findViewById(R.id.frame_book_ranking).setOnClickListener(this);
        rankHeader.findViewById(R.id.frame_course_ranking).setOnClickListener(this);

        rankingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // view type 1 is a course entry, anything else a book entry
                if (adapter.getItemViewType(position) == 1) {
                    intent = new Intent(mContext, CourseDetailActivity.class);
                } else {
                    intent = new Intent(mContext, BookIntroductionActivity.class);
                }
                // For book rows, keyProjectId is an empty string, because getBookRank builds those
                // rows with "" as the project id.
                intent.putExtra("keyId", rankingAdapter.getData().get(position).getId());
                intent.putExtra("keyProjectId", rankingAdapter.getData().get(position).getProjectId());
                startActivity(intent);
            }
        });
        // Both rankings are requested at once; each callback fills its own cache and shows it only
        // if its tab is currently selected.
        getProjectRank();
        getBookRank();
        return rankHeader;
    }

    //课程排行版
    private void getProjectRank() {
        UserApiIo.getInstance().getProjectRank(1, 3, new APIRequestCallback<ProjectRankData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ProjectRankData res) {
                if (!CommonUtils.isEmptyList(res.getData().getRank_list())) {
                    // The cache is emptied before it is refilled, so a refresh replaces the rows
                    // instead of adding them after the old ones.
                    if (!CommonUtils.isEmptyList(courses)) {
                        courses.clear();
                    }
                    for (ProjectRankData.DataDTO.RankListDTO dataDTO : res.getData().getRank_list()) {
                        // Course rows are built with 1 as the first argument and book rows with 2;
                        // the student count is passed as it comes from the response.
                        courses.add(new HomeRankData(1, dataDTO.getName(), dataDTO.getCid(), dataDTO.getImg(), dataDTO.getStudent_count(), dataDTO.getPid(), dataDTO.getCourse_desc(), dataDTO.getReal_name()));
                    }
                    // If the book tab is selected, the new course rows are only cached;
                    // widgetClick shows them when the course tab is chosen.
                    if (course.isSelected()) {
                        rankingAdapter.getEmptyView().setVisibility(View.GONE);
                        rankingAdapter.setNewData(courses);
                    }
                } else {
                    rankingAdapter.getEmptyView().setVisibility(View.VISIBLE);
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

    //教材排行版
    private void getBookRank() {
        // Unlike the course request, errors here are ignored without a toast.
        UserApiIo.getInstance().getBookRank(1, 3, new APIRequestCallback<BookRankData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BookRankData res) {
                if (!CommonUtils.isEmptyList(res.getData().getRank_list())) {
                    if (!CommonUtils.isEmptyList(books)) {
                        books.clear();
                    }
                    for (BookRankData.DataDTO.RankListDTO listDTO : res.getData().getRank_list()) {
                        // The read count is turned into a string to fit the shared row type, and
                        // the project id is "" because book rows carry none.
                        books.add(new HomeRankData(2, listDTO.getEbook_name(), listDTO.getEid(), listDTO.getEbook_img(), String.valueOf(listDTO.getRead_count()), "", listDTO.getEbook_desc(), listDTO.getAuthor()));
                    }
                    if (book.isSelected()) {
                        rankingAdapter.getEmptyView().setVisibility(View.GONE);
                        rankingAdapter.setNewData(books);
                    }
                } else {
                    rankingAdapter.getEmptyView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private View generateHeader() {
        View mView = getLayoutInflater().inflate(R.layout.item_book_recommend_text, null, false);
        // The caption's "more" view does not open a screen; widgetClick sends the book request
        // again.
        mView.findViewById(R.id.tv_more_good_book).setOnClickListener(this);
        return mView;
    }


    @Override
    protected void listener() {
        // Registered here and unregistered in onDestroy, so events of type 5 reach this fragment
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerList();
                getLivingList();
                getRecommendProject();
                getProjectRank();
                getBookRank();
                getBookList();
                // The spinner is stopped on a fixed 2000 ms delay, not when the requests finish,
                // so it can close before slow responses arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, BookIntroductionActivity.class);
                // Opens the book introduction screen with the tapped book's eid as keyId.
                intent.putExtra("keyId", homeAdapter.getData().get(position).getEid());
                startActivity(intent);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds up dy over every scroll event to track the distance from the top in pixels.
                // For example, scrolling 60 and then 50 gives 110, which is over 100, so the cover
                // turns white. Scrolling back 20 gives 90, and the cover turns transparent again.
                // The colour and flags are reapplied on every scroll event, not only when the 100
                // threshold is crossed.
                totalDy += dy;
                if (totalDy > 100) {
                    // The light status bar flag exists only from API 23, so older devices get just
                    // the white cover; getActivity can be null once the fragment is detached.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }

                    cover.setBackgroundColor(Color.WHITE);
                } else {
                    if (getActivity() != null) {
                        // Resets the status bar flags to LAYOUT_STABLE only, which removes the
                        // light status bar flag again.
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                    cover.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * Starts at 0, which matches the list being at its top when the fragment is created.
     */
    private int totalDy;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in listener, so a destroyed fragment no longer gets events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        switch (event.getType()) {
            // live list needs refreshing
            case 5:
                getLivingList();
                break;
            default:
                break;
        }

    }


    @Override
    protected void widgetClick(View v) {
        // A tab tap does nothing if that tab is already selected. Otherwise the tapped tab becomes
        // blue, bold and 16 sp with its indicator shown, and the other tab becomes grey, normal
        // and 14 sp with its indicator hidden. The cached list for the new tab is then shown, or
        // the empty view if that cache is empty.
        switch (v.getId()) {
            case R.id.frame_book_ranking:
                if (!book.isSelected()) {

                    book.setTextColor(ColorUtils.getColorById(mContext, R.color.color_1890ff));
                    book.setTypeface(Typeface.DEFAULT_BOLD);
                    book.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    book.setSelected(true);
                    indicator2.setVisibility(View.VISIBLE);

                    course.setTextColor(ColorUtils.getColorById(mContext, R.color.color_999));
                    course.setTypeface(Typeface.DEFAULT);
                    course.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    indicator1.setVisibility(View.GONE);
                    course.setSelected(false);
                    if (CommonUtils.isEmptyList(books)) {
                        rankingAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    } else {
                        rankingAdapter.getEmptyView().setVisibility(View.GONE);
                        rankingAdapter.setNewData(books);
                    }
                }
                break;
            case R.id.frame_course_ranking:
                if (!course.isSelected()) {
                    course.setTextColor(ColorUtils.getColorById(mContext, R.color.color_1890ff));
                    course.setTypeface(Typeface.DEFAULT_BOLD);
                    course.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    course.setSelected(true);
                    indicator1.setVisibility(View.VISIBLE);

                    book.setTextColor(ColorUtils.getColorById(mContext, R.color.color_999));
                    book.setTypeface(Typeface.DEFAULT);
                    book.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    book.setSelected(false);
                    indicator2.setVisibility(View.GONE);
                    if (CommonUtils.isEmptyList(courses)) {
                        rankingAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    } else {
                        rankingAdapter.getEmptyView().setVisibility(View.GONE);
                        rankingAdapter.setNewData(courses);
                    }
                }
                break;
            // The book and class "more" links send their requests again instead of opening a
            // screen.
            case R.id.tv_more_good_book:
                getBookList();
                break;
            case R.id.tv_more_good_class:
                getRecommendProject();
                break;
            case R.id.tv_more_ranking_home_page:
                // Opens the full ranking screen of whichever tab is currently selected.
                if (course.isSelected()) {
                    startActivity(new Intent(mContext, CourseRankingActivity.class));
                } else {
                    startActivity(new Intent(mContext, BookRankingActivity.class));
                }
                break;
            case R.id.tv_more_recent_live:
                startActivity(new Intent(mContext, LiveListActivity.class));
                break;
            case R.id.tv_search_home_page:
                startActivity(new Intent(mContext, HomeSearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("keyUrl", bannerAdapter.getItem(holder.getAdapterPosition()).getUri());
        startActivity(intent);
    }
}
