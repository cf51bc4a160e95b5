/*
 * A self-sizing banner that shows pages in a horizontal RecyclerView with page snapping, a row of
 * dot indicators, and a placeholder image for when there is nothing to show. The constructor reads
 * the XML attributes first, then inflates the layout, then wires up the layout manager, snap
 * helper and scroll listener. The caller sets the adapter and options through chained setters and
 * then calls start(). start() counts the real items, shows either the placeholder or the dots, and
 * arms the timer. A Runnable posted on a WeakHandler moves forward one position per delay, touches
 * pause and resume it, and the scroll listener moves the selected dot to match the snapped page.
 */
package com.melrovel.library.ui.widget.banner.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class RecyclerBanner2Layout extends FrameLayout {

    private LinearLayout ll_banner_circle_indicator;
    private RecyclerView rcv_banner;
    private ImageView iv_banner_default_image;

    private BaseRecyclerBannerAdapter mBannerAdapter;
    private int mIndicatorSelectedResId = R.drawable.shape_indicator_ef3024_radius;
    private int mIndicatorUnselectedResId = R.drawable.shape_indicator_dbd8d8_radius;
    private int mIndicatorPadding = 10;
    private int mIndicatorMargin = 10;
    /**
     * Extra height in pixels, added to the ratio-derived height in onMeasure, to leave room below
     * the pages.
     */
    private int mIndicatorHeight;

    private int mDelayTime = 5000;    //切换的时间间隔
    private boolean isAutoPlay = false;//是否允许自动轮播
    private boolean isScroll = true;
    private boolean isLoop = true;
    private int mScrollTime = 800; //切换的滑动时间
    private int mPageMargin;       //pager的间距
    private int mDefaultImage;     //默认背景
    private float mRatio;
    /**
     * Real item count. It is set only by start() and gates the indicators, startAutoPlay and the
     * timer task.
     */
    private int mCount = 0;
    /**
     * Index of the dot currently drawn as selected, so the scroll listener can unselect it before
     * selecting the new one.
     */
    private int mLastPosition;
    private List<AppCompatImageView> mIndicatorImages;
    private WeakHandler mHandler = new WeakHandler();

    public RecyclerBanner2Layout(Context context) {
        this(context, null);
    }

    public RecyclerBanner2Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initView, because initView checks mDefaultImage for the
     * editor preview.
     */
    public RecyclerBanner2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleTypedArray(context, attrs);
        initView(context);
        initData();
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        // Without attributes, the field initialisers stay in force, so mRatio and mDefaultImage
        // remain 0.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecyclerBannerStyleable);
        mIndicatorPadding = ta.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_padding, 10);
        mIndicatorMargin = ta.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_margin, 10);
        mIndicatorSelectedResId = ta.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_drawable_selected, R.drawable.shape_indicator_ef3024_radius);
        mIndicatorUnselectedResId = ta.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_drawable_unselected, R.drawable.shape_indicator_dbd8d8_radius);
        // Uses the offset variant, which truncates to whole pixels rather than rounding up like
        // getDimensionPixelSize.
        mIndicatorHeight = ta.getDimensionPixelOffset(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_height, 0);
        mDelayTime = ta.getInt(R.styleable.RecyclerBannerStyleable_rcv_banner_delay_time, 5000);
        mScrollTime = ta.getInt(R.styleable.RecyclerBannerStyleable_rcv_banner_scroll_time, 800);
        mPageMargin = ta.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_pageMargin, 0);
        mDefaultImage = ta.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_default_image, R.mipmap.bkg_placeholder_goods_banner);
        mRatio = ta.getFloat(R.styleable.RecyclerBannerStyleable_rcv_banner_ratio, 0);
        isAutoPlay = ta.getBoolean(R.styleable.RecyclerBannerStyleable_rcv_banner_is_auto_play, false);
        isLoop = ta.getBoolean(R.styleable.RecyclerBannerStyleable_rcv_banner_is_loop, true);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_banner2, this, true);
        rcv_banner = (RecyclerView) contentView.findViewById(R.id.rcv_banner);
        ll_banner_circle_indicator = (LinearLayout) contentView.findViewById(R.id.ll_banner_circle_indicator);
        iv_banner_default_image = (ImageView) contentView.findViewById(R.id.iv_banner_default_image);

        // Runs only inside the layout editor preview, where no adapter is set, so the placeholder
        // is shown instead of an empty list.
        if (isInEditMode() && mDefaultImage > 0) {
            iv_banner_default_image.setVisibility(VISIBLE);
            iv_banner_default_image.setImageResource(mDefaultImage);
        }
    }

    private void initData() {
        mIndicatorImages = new ArrayList<>();
        rcv_banner.setHasFixedSize(true);
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_banner.setLayoutManager(layoutManager);

        // The snap helper settles scrolling on one page at a time. The listener below asks it
        // which view is snapped to find the current page.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rcv_banner);
        rcv_banner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = rcv_banner.getLayoutManager();
                if (layoutManager == null || snapHelper == null) return;
                View currentSnap = snapHelper.findSnapView(layoutManager);
                if (currentSnap != null) {
                    RecyclerView.Adapter adapter = rcv_banner.getAdapter();
                    if (adapter != null) {
                        int currentPostion = layoutManager.getPosition(currentSnap);
                        if (adapter instanceof BaseRecyclerBannerAdapter) {
                            BaseRecyclerBannerAdapter mAdapter = (BaseRecyclerBannerAdapter) adapter;
                            // The adapter position is folded onto the real items by modulo. For
                            // example, with 3 real items, position 7 becomes 1, so the second dot
                            // is selected.
                            currentPostion = currentPostion % mAdapter.getItemCountReal();
                        }
                        // The bounds checks keep this from failing when no dots were built,
                        // because start() builds them only for more than one item.
                        if (!CommonUtils.isArrayIndexOutOfBounds(mIndicatorImages, mLastPosition)) {
                            mIndicatorImages.get(mLastPosition).setImageResource(mIndicatorUnselectedResId);
                        }
                        if (!CommonUtils.isArrayIndexOutOfBounds(mIndicatorImages, currentPostion)) {
                            mIndicatorImages.get(currentPostion).setImageResource(mIndicatorSelectedResId);
                        }
                        // Stored so the next scroll event can unselect this dot.
                        mLastPosition = currentPostion;
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizing applies only when a positive ratio is set. For example, a ratio of 0.5, a width
        // of 1080 and an indicator height of 40 give a height of 540 + 40 = 580. resolveSize then
        // clamps this to the parent's limit before the second, exact measure.
        if (mRatio > 0) {
            final int specSize = MeasureSpec.getSize(widthMeasureSpec);
            final int mHeight = (int) (mRatio * specSize) + mIndicatorHeight;
            super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(specSize, widthMeasureSpec), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(resolveSize(mHeight, heightMeasureSpec), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While auto play is on, pressing cancels the pending advance and releasing re-posts it,
        // so the full delay counts from the release. The event is still passed on, so scrolling by
        // hand keeps working.
        if (isAutoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Call this after setBannerAdapter. It reads the adapter's real count, and every later
     * auto-play decision depends on that count.
     */
    public RecyclerBanner2Layout start() {
        mCount = mBannerAdapter == null ? 0 : mBannerAdapter.getItemCountReal();
        if (mCount <= 0) {
            iv_banner_default_image.setVisibility(View.VISIBLE);
            iv_banner_default_image.setImageResource(mDefaultImage);
        } else {
            iv_banner_default_image.setVisibility(View.GONE);
        }

        // Dots are shown only for two or more items. A single page gets no indicator.
        if (mCount > 1) {
            ll_banner_circle_indicator.setVisibility(View.VISIBLE);
            createIndicator();
        } else {
            ll_banner_circle_indicator.setVisibility(View.GONE);
        }

        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * Clears the old dots and rebuilds them, so calling start() again does not duplicate them. The
     * first dot starts selected, which matches the reset of mLastPosition to 0.
     */
    private void createIndicator() {
        mIndicatorImages.clear();
        ll_banner_circle_indicator.removeAllViews();
        mLastPosition = 0;
        for (int i = 0; i < mCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The indicator padding is applied as left and right margins, so adjacent dots end up
            // twice that value apart.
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
            ll_banner_circle_indicator.addView(imgIndicator, params);
        }
    }

    /**
     * Advances from the first visible position by one adapter position and wraps to 0 at the last
     * one. With 5 adapter items, position 2 goes to 3 and position 4 goes to 0. The task re-posts
     * itself only while there are several items and auto play is on, so turning auto play off ends
     * the chain after the next run.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && isAutoPlay) {
                int current = 0;
                int totalCount = 0;
                RecyclerView.Adapter adapter = rcv_banner.getAdapter();
                if (adapter != null) {
                    totalCount = adapter.getItemCount();
                }
                RecyclerView.LayoutManager layoutManager = rcv_banner.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    current = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }

                if (current >= (totalCount - 1)) {
                    current = 0;
                } else {
                    current++;
                }
                rcv_banner.smoothScrollToPosition(current);
                mHandler.postDelayed(task, mDelayTime);
            }
        }
    };

    /**
     * Does nothing unless looping is on and start() has counted more than one item. Removing any
     * pending task first keeps at most one advance queued.
     */
    public void startAutoPlay() {
        if (isLoop && mCount > 1) {
            mHandler.removeCallbacks(task);
            mHandler.postDelayed(task, mDelayTime);
        }
    }

    /**
     * Cancels the pending advance only when looping is on.
     */
    public void stopAutoPlay() {
        if (isLoop) {
            mHandler.removeCallbacks(task);
        }
    }

    /**
     * 是否允许自动播放
     *
     * @param autoPlay true 允许  false  不允许
     */
    public RecyclerBanner2Layout setAutoPlay(boolean autoPlay) {
        // Only changes the flag. The timer is armed later by start() or a touch release, and a
        // running task stops itself on its next run once the flag is false.
        this.isAutoPlay = autoPlay;
        return this;
    }

    /**
     * 是否允许无限循环
     *
     * @param loop true 允许  false  不允许
     */
    public RecyclerBanner2Layout setLoop(boolean loop) {
        // This flag gates both startAutoPlay and stopAutoPlay, so with looping off neither of them
        // schedules or cancels the task.
        this.isLoop = loop;
        return this;
    }

    /**
     * 设置间隔时间
     *
     * @param delayTime 时间
     */
    public RecyclerBanner2Layout setDelayTime(int delayTime) {
        // Read each time the task is posted, so a new value applies from the next scheduled
        // advance.
        this.mDelayTime = delayTime;
        return this;
    }

    public RecyclerBanner2Layout setBannerAdapter(BaseRecyclerBannerAdapter bannerAdapter) {
        // A null adapter is logged and ignored, and the previously set adapter stays attached.
        if (bannerAdapter == null) {
            LogUtils.e("bannerAdapter must be not null");
            return this;
        }
        mBannerAdapter = bannerAdapter;
        rcv_banner.setAdapter(bannerAdapter);
        return this;
    }
}
