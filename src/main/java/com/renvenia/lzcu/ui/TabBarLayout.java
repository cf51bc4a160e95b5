/*
 * Lays out and paints a bottom tab bar with one MainTabTextView per TabbarEntity, each placed in
 * an equal-width slot. Styled attributes set the starting selection, the text colours and whether
 * a raised dome sits above the centre tab. The dome height is added to the measured height, and
 * onDraw paints the white background, the top line and the dome behind the children. setTabBarData
 * must run first, because it creates the views and stores each one in its entity; changeTabBar and
 * setTabRedDot later reach the views through the list position. A tap goes through the private
 * changeTabBar, which updates icons and colours and then notifies the listener.
 */
package com.renvenia.lzcu.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.tab.TabbarEntity;
import com.renvenia.lzcu.ui.view.MainTabTextView;
import com.renvenia.lzcu.ui.view.RedDotView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//自定义导航条layout
public class TabBarLayout extends ViewGroup {

    private Context mContext;

    private int mOutRoundHeight;    //中间圆形凸起高度
    private final int mTotalHeight; //总高度

    /**
     * Half of 46dp, so the dome oval is 46dp across, but only its top mOutRoundHeight+1 pixels are
     * ever shown.
     */
    private final int mRoundRadius; //凸起处的圆形半径

    private int mBorderColor;
    /**
     * Stroke width in pixels, shared by the top-line paint and the dome outline.
     */
    private final int mBorderWidth = 2;
    private final GradientDrawable mBorderDrawable;
    private final RectF mClipRectF;     //圆形边框裁剪坐标

    private final RectF mBackgroundRect;    //底色坐标
    private Paint mPaint;
    private Path mPath;
    private final Rect mBorderRect = new Rect();    //绘制圆形边框坐标
    private List<TabbarEntity> mTabBarList;
    /**
     * The centre tab is raised by mOutRoundHeight minus this value, compared with where the other
     * tabs sit.
     */
    private final int mRoundDistance;

    private int mTextSize = 12;
    private int mTextColor = Color.parseColor("#cccccc");
    private int mTextSelectColor = Color.parseColor("#1890ff");

    private int checkTabBarPos = 0; //默认高亮第一个
    private boolean hasCenterRoundTabBar; //中间是否为凸起圆形
    private boolean hasTabBarTopLine;  //tabBar是否有顶部横线

    /**
     * Red-dot views cached by tab position, so repeated setTabRedDot calls reuse one view per tab.
     */
    private Map<Integer, RedDotView> map = new HashMap<>(); //小红点

    public TabBarLayout(Context context) {
        this(context, null);
    }

    public TabBarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRoundRadius = ScreenSizeUtils.dp2px(context, 46) / 2;
        mOutRoundHeight = ScreenSizeUtils.dp2px(mContext, 12);
        mRoundDistance = ScreenSizeUtils.dp2px(mContext, 6f);
        mBorderColor = ColorUtils.getColorById(mContext, R.color.color_dcdcdc);
        // Base bar height without the dome; children are centred vertically within this band.
        mTotalHeight = getResources().getDimensionPixelOffset(R.dimen.height_main_tab);

        mClipRectF = new RectF();
        mBackgroundRect = new RectF();
        mBorderDrawable = new GradientDrawable();
        mBorderDrawable.setDither(true);
        mBorderDrawable.setColor(Color.WHITE);
        mBorderDrawable.setShape(GradientDrawable.OVAL);
        // A white oval with a 2px border; drawOutRound clips it so only its cap shows as the dome.
        mBorderDrawable.setStroke(mBorderWidth, mBorderColor);

        initView(attrs);
    }

    private void initView(AttributeSet attributeSet) {
        TypedArray mTypedAttr = mContext.obtainStyledAttributes(
                attributeSet, R.styleable.TabBarLayoutStyleable);

        // Styleable indices: 0 selected position, 1 dome flag, 2 dome height, 3 top-line flag, 4
        // text colour, 5 selected text colour, 6 text size.
        if (mTypedAttr != null) {
            mOutRoundHeight = mTypedAttr.getDimensionPixelOffset(2, mOutRoundHeight);
            mTextSize = mTypedAttr.getDimensionPixelSize(6, mTextSize);
            mTextColor = mTypedAttr.getColor(4, mTextColor);
            mTextSelectColor = mTypedAttr.getColor(5, mTextSelectColor);
            checkTabBarPos = mTypedAttr.getInteger(0, checkTabBarPos);
            hasTabBarTopLine = mTypedAttr.getBoolean(3, false);
            hasCenterRoundTabBar = mTypedAttr.getBoolean(1, false);
            mTypedAttr.recycle();
        }

        mPaint = new Paint();
        mPath = new Path();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        // A ViewGroup skips onDraw by default; without this the background, line and dome would
        // not be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced EXACTLY to the larger of the base height and the tallest child plus
        // vertical padding, plus the dome when it is on. Example: base 150, child 120, padding
        // 10+10 gives 150, and a 36px dome makes 186.
        int totalHeight = mTotalHeight;
        int childHeight = 0;

        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            childHeight = Math.max(childHeight, childView.getMeasuredHeight());
        }
        totalHeight = Math.max(totalHeight, getPaddingTop() + childHeight + getPaddingBottom());
        if (hasCenterRoundTabBar) {
            totalHeight += mOutRoundHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                totalHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 1) {
            return;
        }
        // Equal slot width per child; integer division leaves any remainder pixels unused at the
        // right.
        int fixWidth = getWidth() / getChildCount();
        int lengthX;
        int lengthY;
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);

            // Right edge that centres the child in its slot. Example: width 1080 with 5 children
            // gives slots of 216; a 100px child at index 1 gets right 216+108+50=374 and left 274,
            // so its centre is at 324.
            lengthX = getPaddingLeft() + fixWidth * index +
                    (fixWidth / 2 + childView.getMeasuredWidth() / 2);

            // Bottom edge that centres the child in the base band, shifted down by the dome height
            // when the dome is on; top padding is not applied here.
            if (hasCenterRoundTabBar) {
                lengthY = mOutRoundHeight + (mTotalHeight + childView.getMeasuredHeight()) / 2;
            } else {
                lengthY = (mTotalHeight + childView.getMeasuredHeight()) / 2;
            }

            // The child at index 2 is treated as the centre tab. Example: dome 36, distance 18,
            // base 150, child 100: other tabs end at 36+125=161, the centre tab at 143.
            if (hasCenterRoundTabBar && index == 2) {
                lengthY = lengthY - mOutRoundHeight + mRoundDistance;
            }
            childView.layout(lengthX - childView.getMeasuredWidth(), lengthY - childView.getMeasuredHeight(), lengthX, lengthY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: background first, then the line, then the dome, whose white fill covers
        // the line beneath it.
        drawBackground(canvas);
        drawTopLine(canvas);
        drawOutRound(canvas);
        super.onDraw(canvas);
    }

    //顶部横线绘制
    private void drawTopLine(Canvas canvas) {
        if (hasTabBarTopLine) {
            // drawBackground leaves the shared paint white and in FILL style, so colour and style
            // are reset here.
            mPaint.setColor(mBorderColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPath.reset();
            // With the dome, the line runs along the top of the background; without it, y=1 keeps
            // the 2px stroke inside the view.
            mPath.moveTo(0, hasCenterRoundTabBar ? mOutRoundHeight : 1);
            mPath.lineTo(getWidth(), hasCenterRoundTabBar ? mOutRoundHeight : 1);
            canvas.drawPath(mPath, mPaint);
        }
    }

    //中间圆形凸起处理
    private void drawOutRound(Canvas canvas) {
        if (hasCenterRoundTabBar) {
            mBorderRect.left = getWidth() / 2 - mRoundRadius;
            mBorderRect.top = 0;
            mBorderRect.right = mBorderRect.left + mRoundRadius * 2;
            mBorderRect.bottom = mBorderRect.top + mRoundRadius * 2;
            mBorderDrawable.setBounds(mBorderRect);

            mClipRectF.left = mBorderRect.left;
            mClipRectF.top = mBorderRect.top;
            mClipRectF.right = mBorderRect.right;
            // Clip to the oval's top mOutRoundHeight+1 pixels; that extra pixel lets the dome's
            // white fill paint over the top line where they meet.
            mClipRectF.bottom = mBorderRect.top + mOutRoundHeight + 1;
            mPath.reset();
            mPath.addRect(mClipRectF, Path.Direction.CW);

            // save and restore keep the clip from affecting later drawing, including the children.
            canvas.save();
            canvas.clipPath(mPath);
            mBorderDrawable.draw(canvas);
            canvas.restore();
        }
    }

    //底色绘制
    private void drawBackground(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        mBackgroundRect.left = 0;
        // With the dome on, the strip above mOutRoundHeight stays unpainted except where the dome
        // is drawn.
        mBackgroundRect.top = hasCenterRoundTabBar ? mOutRoundHeight : 0;
        mBackgroundRect.right = getMeasuredWidth();
        mBackgroundRect.bottom = getMeasuredHeight();
        canvas.drawRect(mBackgroundRect, mPaint);
    }


    public void setTabBarData(List<TabbarEntity> list) {
        if (CommonUtils.isEmptyList(list)) {
            return;
        }
        mTabBarList = list;
        for (int i = 0; i < mTabBarList.size(); i++) {
            MainTabTextView tabTextView = new MainTabTextView(mContext);
            // The selected tab gets the big image when the dome is on, otherwise the selected
            // image; every other tab gets its normal image.
            int imageResId = checkTabBarPos == i ? hasCenterRoundTabBar ? mTabBarList.get(i).getBigImageSrcResId() : mTabBarList.get(i).getImageSelectSrcResId() : mTabBarList.get(i).getImageSrcResId();
            tabTextView.setChooseValue(imageResId, checkTabBarPos == i);

            tabTextView.setTextViewText(mTabBarList.get(i).getTextResId());
            tabTextView.setIconBigSize(hasCenterRoundTabBar && checkTabBarPos == i);
            // The view is stored in its entity, and changeTabBar reaches the views only through
            // these entities.
            mTabBarList.get(i).setTabTextView(tabTextView);

            final int tempPos = i;
            tabTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTabBar(v, tempPos);
                }
            });
            // Children are appended in list order, so child index equals list position, which
            // onLayout and setTabRedDot rely on.
            addView(tabTextView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void changeTabBar(View view, int currentPos) {
        if (CommonUtils.isArrayIndexOutOfBounds(mTabBarList, currentPos) ||
                CommonUtils.isArrayIndexOutOfBounds(mTabBarList, checkTabBarPos)) {
            return;
        }
        changeTabBar(currentPos);
        // The listener is called even when the tapped tab was already selected, since
        // changeTabBar(int) simply returns in that case; the listener's boolean result is ignored.
        if (mOnTabBarClickListener != null) {
            mOnTabBarClickListener.onTabBarClickListener(view, currentPos);
        }
    }

    public void changeTabBar(int currentPos) {
        // Reselecting the current tab returns before invalidate and leaves the views untouched.
        if (currentPos == checkTabBarPos) {
            return;
        }
        if (CommonUtils.isArrayIndexOutOfBounds(mTabBarList, currentPos) ||
                CommonUtils.isArrayIndexOutOfBounds(mTabBarList, checkTabBarPos)) {
            return;
        } else {
            TabbarEntity mCurrentTabBar = mTabBarList.get(checkTabBarPos);
            TabbarEntity mSelectTabBar = mTabBarList.get(currentPos);

            // The old tab goes back to its normal image, small icon and normal colour; the new tab
            // gets the selected colour and, with the dome, the big icon and big image.
            mCurrentTabBar.getTabTextView().setChooseValue(mCurrentTabBar.getImageSrcResId(), false);
            mCurrentTabBar.getTabTextView().setIconBigSize(false);
            mCurrentTabBar.getTabTextView().getmTextView().setTextColor(mTextColor);
            mSelectTabBar.getTabTextView().setIconBigSize(hasCenterRoundTabBar);
            mSelectTabBar.getTabTextView().getmTextView().setTextColor(mTextSelectColor);
            mSelectTabBar.getTabTextView().setChooseValue(hasCenterRoundTabBar ?
                    mSelectTabBar.getBigImageSrcResId() : mSelectTabBar.getImageSelectSrcResId(), true);

            // Updated only after both views change, because the old index is needed above to find
            // the previous tab.
            checkTabBarPos = currentPos;
        }
        invalidate();
    }

    public void setTabRedDot(int position, int num) {
        // The position is checked against the list, but the view is fetched by child index, so the
        // two must match.
        if (CommonUtils.isArrayIndexOutOfBounds(mTabBarList, position)) {
            return;
        }
        MainTabTextView mainTabView = (MainTabTextView) getChildAt(position);
        if (mainTabView == null) {
            return;
        }
        AppCompatImageView imageView = mainTabView.getmIconView();
        if (imageView == null) {
            return;
        }
        RedDotView redHot;
        // Created on first use for a position; later calls reuse it and only update its target,
        // count and styling.
        if (map.size() == 0 || !map.containsKey(position)) {
            redHot = new RedDotView(getContext());
            map.put(position, redHot);
        } else {
            redHot = map.get(position);
        }
        if (redHot == null) {
            return;
        }
        redHot.setTargetView(imageView);
        redHot.setBadgeCount(num);
        redHot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        redHot.setGravity(Gravity.CENTER);
        redHot.setHeight(ScreenSizeUtils.dp2px(getContext(), 12));
        // Counts of 10 and above need the wider 17dp dot and switch to START gravity with a left
        // margin.
        if (num < 10) {
            redHot.setWidth(ScreenSizeUtils.dp2px(getContext(), 12));
            redHot.setRedHotViewGravity(Gravity.END);
            redHot.setBadgeMargin(0, 5, 2, 0);
        } else {
            redHot.setWidth(ScreenSizeUtils.dp2px(getContext(), 17));
            redHot.setRedHotViewGravity(Gravity.START);
            redHot.setBadgeMargin(18, 5, 0, 0);
        }
        redHot.setTypeface(Typeface.DEFAULT);
        redHot.setBackground(12, ContextCompat.getColor(getContext(), R.color.color_e02020));
    }

    /**
     * Only one listener is kept: setting a new one replaces the old one, and null turns callbacks
     * off.
     */
    private OnTabBarClickListener mOnTabBarClickListener;

    public void setOnTabBarClickListener(OnTabBarClickListener mListener) {
        mOnTabBarClickListener = mListener;
    }

    /**
     * Called after a tap has updated the selection, with the tapped view and its position in the
     * list.
     */
    public interface OnTabBarClickListener {
        public boolean onTabBarClickListener(View currentView, int position);
    }
}
