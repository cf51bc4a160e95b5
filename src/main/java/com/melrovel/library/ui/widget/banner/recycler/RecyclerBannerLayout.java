/*
 * Shows a horizontally paged banner: a RecyclerView that snaps one page at a time, with an
 * optional row of indicator dots or an "n/total" counter, and an optional timer that advances the
 * pages. XML attributes are read first, then the layout is inflated and the RecyclerView is wired
 * with its layout manager, snap helper and scroll listener. Callers set an adapter and options
 * through the chainable setters and must call start() or update() to size the indicators and begin
 * auto-play. The scroll listener, the indicator builder and the timer task share mCount,
 * mLastPosition and mIndicatorImages. Touches pause the timer and releasing resumes it.
 */
package com.melrovel.library.ui.widget.banner.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.library.R;
import com.melrovel.library.adapter.BaseRecyclerBannerAdapter;
import com.melrovel.library.ui.widget.banner.WeakHandler;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description :  一个banner
 */

public class RecyclerBannerLayout extends FrameLayout {

    private RecyclerView rcv_banner;
    private LinearLayout ll_banner_circle_indicator;
    private TextView tv_banner_title;
    private TextView tv_banner_num_indicator;
    private TextView tv_banner_num_indicator_inside;
    //页面间距
    private int mPageMargin;
    //选择的指示图片
    private int mIndicatorSelectedResId = R.drawable.shape_indicator_white_radius;
    //未选择的指示图片
    private int mIndicatorUnselectedResId = R.drawable.shape_indicator_gray_radius;

    /**
     * Its getItemCountReal() is the number of distinct banners, which can be lower than the
     * RecyclerView item count, so positions are reduced modulo it.
     */
    private BaseRecyclerBannerAdapter mBannerAdapter;
    private boolean isAutoPlay = false;
    private boolean isScroll = true;
    private boolean isLoop = true;
    /**
     * Style 1, 4, 5 or 6 shows a dot row, 2 shows the outer counter text, 3 shows the inner
     * counter text, and any other value hides every indicator.
     */
    private int mBannerStyle = 1;
    /**
     * Milliseconds between auto-play steps, passed straight to postDelayed.
     */
    private int mDelayTime = 5000;
    private int mScrollTime = 800;
    /**
     * Count of distinct banners, refreshed only by start() and update(); the timer and the dot
     * builder do nothing while it is 1 or less.
     */
    private int mCount = 0;
    private int mIndicatorPadding = 10;
    /**
     * Added to the ratio-derived height in onMeasure so the indicator strip gets its own space
     * below the image.
     */
    private int mIndicatorHeight;
    private int mIndicatorMargin = 10;
    private List<AppCompatImageView> mIndicatorImages;
    private int mTitleHeight;
    private int mTitleBackground;
    private int mTitleTextColor;
    private int mTitleTextSize;

    /**
     * Height divided by width; zero or less leaves the measured size to the layout params.
     */
    private float mRatio;
    /**
     * Index of the currently selected dot, kept so the scroll listener can switch that dot back to
     * the unselected image.
     */
    private int mLastPosition;
    private int mDefaultImage;

    public RecyclerBannerLayout(Context context) {
        this(context, null);
    }

    public RecyclerBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The order matters: attributes must be read before initView checks mDefaultImage, and
     * initView must find rcv_banner before initData configures it.
     */
    public RecyclerBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleTypedArray(context, attrs);
        initView(context);
        initData();
    }

    private void handleTypedArray(Context context, AttributeSet attrs){
        // Without attributes every field keeps its initializer, for example a 5000 ms delay and
        // looping on.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerBannerStyleable);
        mIndicatorPadding = typedArray.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_padding, 10);
        mIndicatorMargin = typedArray.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_margin, 10);
        mIndicatorSelectedResId = typedArray.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_drawable_selected, R.drawable.shape_indicator_white_radius);
        mIndicatorUnselectedResId = typedArray.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_drawable_unselected, R.drawable.shape_indicator_gray_radius);
        mIndicatorHeight = typedArray.getDimensionPixelOffset(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_height, 0);

        mDelayTime = typedArray.getInt(R.styleable.RecyclerBannerStyleable_rcv_banner_delay_time, 5000);
        mScrollTime = typedArray.getInt(R.styleable.RecyclerBannerStyleable_rcv_banner_scroll_time, 800);
        mTitleBackground = typedArray.getColor(R.styleable.RecyclerBannerStyleable_rcv_banner_title_background, -1);
        mTitleHeight = typedArray.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_title_height, -1);
        mTitleTextColor = typedArray.getColor(R.styleable.RecyclerBannerStyleable_rcv_banner_title_textColor, -1);
        mTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_title_textSize, -1);
        mPageMargin = typedArray.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_pageMargin, 0);
        mDefaultImage = typedArray.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_default_image, R.mipmap.bkg_placeholder_goods_banner);
        mRatio = typedArray.getFloat(R.styleable.RecyclerBannerStyleable_rcv_banner_ratio, 0f);
        isAutoPlay = typedArray.getBoolean(R.styleable.RecyclerBannerStyleable_rcv_banner_is_auto_play, false);
        isLoop = typedArray.getBoolean(R.styleable.RecyclerBannerStyleable_rcv_banner_is_loop, true);
    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the returned view is this layout and the lookups
        // below search its new children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_banner, this, true);
        rcv_banner = (RecyclerView) contentView.findViewById(R.id.rcv_banner);
        ll_banner_circle_indicator = (LinearLayout) contentView.findViewById(R.id.ll_banner_circle_indicator);

        tv_banner_title = (TextView) contentView.findViewById(R.id.tv_banner_title);
        tv_banner_num_indicator = (TextView) contentView.findViewById(R.id.tv_banner_num_indicator);
        tv_banner_num_indicator_inside = (TextView) contentView.findViewById(R.id.tv_banner_num_indicator_inside);

        // In the layout editor every indicator and the title are hidden so only the banner area is
        // previewed.
        if (isInEditMode() && mDefaultImage > 0) {
            ll_banner_circle_indicator.setVisibility(View.GONE);
            tv_banner_num_indicator.setVisibility(View.GONE);
            tv_banner_num_indicator_inside.setVisibility(View.GONE);
            tv_banner_title.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mIndicatorImages = new ArrayList<>();
        // PagerSnapHelper makes each fling or drag settle on a single page; the scroll listener
        // then reads the snapped page to drive the indicators.
        rcv_banner.setHasFixedSize(true);
        ScrollSpeedLinearLayoutManger pageLayoutManager = new ScrollSpeedLinearLayoutManger(getContext());
        pageLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcv_banner.setLayoutManager(pageLayoutManager);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rcv_banner);

        rcv_banner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = rcv_banner.getLayoutManager();
                if (layoutManager == null || snapHelper == null) return;
                // The snapped view is the page the helper would settle on, so the indicator
                // follows the page under the snap point while the list is moving, not only once it
                // stops.
                View snapView = snapHelper.findSnapView(layoutManager);
                RecyclerView.Adapter adapter = rcv_banner.getAdapter();
                if (snapView == null || adapter == null) return;
                int index = layoutManager.getPosition(snapView);
                if (adapter instanceof BaseRecyclerBannerAdapter) {
                    // Folds the raw position into a banner index; with 3 real banners, position 7
                    // gives 7 % 3 = 1, so dot 1 is lit and the counter reads "2/3".
                    index %= ((BaseRecyclerBannerAdapter) adapter).getItemCountReal();
                }
                // The previous dot is reset before the new one is lit, so at most one dot shows
                // the selected image; the bounds helper skips indexes the dot list does not hold,
                // as in styles 2 and 3 where no dots are built.
                if(!CommonUtils.isArrayIndexOutOfBounds(mIndicatorImages , mLastPosition)){
                    mIndicatorImages.get(mLastPosition).setImageResource(mIndicatorUnselectedResId);
                }
                if(!CommonUtils.isArrayIndexOutOfBounds(mIndicatorImages , index)){
                    mIndicatorImages.get(index).setImageResource(mIndicatorSelectedResId);
                }
                mLastPosition = index;
                switch (mBannerStyle) {
                    case 2:
                        tv_banner_num_indicator.setText((index + 1) + "/" + mCount);
                        break;
                    case 3:
                        tv_banner_num_indicator_inside.setText((index + 1) + "/" + mCount);
                        break;
                }

            }
        });
    }

    /**
     * With width 1080 px, mRatio 0.5 and mIndicatorHeight 40 px, the wanted height is 540 + 40 =
     * 580 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass is the complete measurement when no ratio is set; with a ratio it is
        // repeated below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //如果指定了宽高比，则用标准的宽高比，如果没有则使用xml里面设置的宽高
        if (mRatio > 0) {
            //测量宽度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mRatio);

            //添加底部indicator的高度
            height += mIndicatorHeight;
            // resolveSize keeps an EXACTLY size, caps the wanted size at an AT_MOST limit and
            // passes it through when UNSPECIFIED; the results are forced as EXACTLY so the
            // children are measured against the final box.
            int widthSize = resolveSize(width, widthMeasureSpec);
            int heightSize = resolveSize(height, heightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only while auto-play is on: pressing cancels the pending step and lifting or cancelling
        // reschedules it a full delay later; other actions leave the timer alone, and the event is
        // always passed on.
        if (isAutoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the banner count, builds the indicators only for more than one banner, and starts the
     * timer if auto-play is on; returns this for chaining.
     */
    public RecyclerBannerLayout start() {
        mCount = mBannerAdapter != null ? mBannerAdapter.getItemCountReal() : 0;

        if (mCount > 1) {
            setStyleUI();
        }

        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * Does nothing without an adapter; otherwise reruns start(), which rebuilds the dots from the
     * new count, resets the selection to the first dot and restarts the timer.
     */
    public void update() {
        if (mBannerAdapter == null) return;
        mCount = mBannerAdapter.getItemCountReal();
        start();
    }

    /**
     * Styles 2 and 3 set the counter to "1/" plus the total, for example "1/5", and do not rebuild
     * the dot list.
     */
    private void setStyleUI() {
        switch (mBannerStyle) {
            case 1:
            case 4:
            case 5:
            case 6:
                tv_banner_num_indicator.setVisibility(View.GONE);
                tv_banner_num_indicator_inside.setVisibility(View.GONE);
                tv_banner_title.setVisibility(View.GONE);
                ll_banner_circle_indicator.setVisibility(View.VISIBLE);
                createIndicator();
                break;
            case 2:
                ll_banner_circle_indicator.setVisibility(View.VISIBLE);
                tv_banner_num_indicator_inside.setVisibility(View.GONE);
                tv_banner_title.setVisibility(View.GONE);
                tv_banner_num_indicator.setVisibility(View.VISIBLE);
                tv_banner_num_indicator.setText(("1/" + mCount));
                break;
            case 3:
                ll_banner_circle_indicator.setVisibility(View.VISIBLE);
                tv_banner_num_indicator.setVisibility(View.GONE);
                tv_banner_title.setVisibility(View.GONE);
                tv_banner_num_indicator_inside.setVisibility(View.VISIBLE);
                tv_banner_num_indicator_inside.setText(("1/" + mCount));
                break;
            default:
                ll_banner_circle_indicator.setVisibility(View.GONE);
                tv_banner_num_indicator.setVisibility(View.GONE);
                tv_banner_num_indicator_inside.setVisibility(View.GONE);
                tv_banner_title.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each dot gets mIndicatorPadding as both left and right margin, so neighbouring dots sit
     * twice that apart, 20 px with a value of 10.
     */
    private void createIndicator(){
        mIndicatorImages.clear();
        ll_banner_circle_indicator.removeAllViews();
        // Reset together with the dot list so the scroll listener never unselects an index from an
        // older, longer list.
        mLastPosition = 0;
        for (int i = 0; i < mCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mIndicatorPadding;
            params.rightMargin = mIndicatorPadding;
            AppCompatImageView imgIndicator = new AppCompatImageView(getContext());

            imgIndicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i == 0) {
                imgIndicator.setImageResource(mIndicatorSelectedResId);
            } else {
                imgIndicator.setImageResource(mIndicatorUnselectedResId);
            }

            mIndicatorImages.add(imgIndicator);
            switch (mBannerStyle) {
                case 1:
                case 4: {
                    ll_banner_circle_indicator.addView(imgIndicator, params);
                    break;
                }
                case 5: {
                    ll_banner_circle_indicator.addView(imgIndicator, params);
                    break;
                }
                case 6: {
                    ll_banner_circle_indicator.addView(imgIndicator, params);
                    break;
                }
            }
        }
    }

    /**
     * 开始轮播
     */
    public void startAutoPlay() {
        // Runs only when looping is on and there is more than one banner; removing the pending
        // task first keeps repeated calls, such as one per ACTION_UP, from queueing several steps.
        if (isLoop) {
            if (mCount > 1) {
                mHandler.removeCallbacks(task);
                mHandler.postDelayed(task, mDelayTime);
            }
        }
    }

    /**
     * 结束轮播
     */
    public void stopAutoPlay() {
        // When looping is off this does nothing, so a step already posted is not removed here.
        if (isLoop) {
            mHandler.removeCallbacks(task);
        }
    }

    /**
     * 设置是否自动轮播
     */
    public RecyclerBannerLayout setAutoPlay(boolean autoPlay) {
        // Read by start(), dispatchTouchEvent and every timer step; turning it off lets a posted
        // step run once without scrolling or posting again.
        this.isAutoPlay = autoPlay;
        return this;
    }

    /**
     * 设置是否循环轮播
     */
    public RecyclerBannerLayout setLoop(boolean loop) {
        this.isLoop = loop;
        return this;
    }

    /**
     * 设置轮播间隔时间
     */
    public RecyclerBannerLayout setDelayTime(int delayTime) {
        this.mDelayTime = delayTime;
        return this;
    }

    /**
     * 设置banner样式
     */
    public RecyclerBannerLayout setBannerStyle(int bannerStyle) {
        // Takes effect only on the next start() or update(), because that is where the indicator
        // views are built.
        this.mBannerStyle = bannerStyle;
        return this;
    }

    public RecyclerBannerLayout setBannerAdapter(BaseRecyclerBannerAdapter bannerAdapter) {
        // A null adapter is logged and ignored, leaving any earlier adapter in place; start() is
        // not called here.
        if (bannerAdapter == null) {
            LogUtils.e("bannerAdapter must be not null");
            return this;
        }
        this.mBannerAdapter = bannerAdapter;
        rcv_banner.setAdapter(mBannerAdapter);
        return this;
    }

    public RecyclerView getRcvBanner(){
        return rcv_banner;
    }

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only from inside this check, so once auto-play is off or
            // fewer than two banners remain the chain of steps ends.
            if (mCount > 1 && isAutoPlay) {
                int count = 0;
                int nextItem = 0;

                RecyclerView.Adapter adapter = rcv_banner.getAdapter();
                if (adapter != null) {
                    // Uses the full RecyclerView item count, not the real banner count, so the
                    // timer walks every position the adapter exposes.
                    count = adapter.getItemCount();
                }
                RecyclerView.LayoutManager layoutManager = rcv_banner.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // When no item is fully visible this returns -1; that is below count - 1 for
                    // any count of at least 1, so it is incremented to position 0.
                    nextItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                }

                // Wraps from the last position to the first; with 3 items and position 2 fully
                // visible, 2 >= 2 so the next target is 0, otherwise 1 goes to 2.
                if (nextItem >= count - 1) {
                    nextItem = 0;
                }else {
                    nextItem++;
                }
                rcv_banner.smoothScrollToPosition(nextItem);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so both this handler and the task exist
     * before start() can post the task.
     */
    private WeakHandler mHandler = new WeakHandler();

}
