/*
 * Builds a tab strip of two or three single-line AppCompatTextView tabs from XML attributes, sizes
 * them to equal shares of the width with divider gaps, and draws optional divider lines and a
 * triangle indicator under the selected tab. The constructor reads attributes in initAttrs before
 * addTabView creates the children, because each tab's size, color, background and bottom drawable
 * are chosen from those fields. mSelectedTabPos is the shared state: getTextView styles the
 * initial selection from it, onDraw positions the indicator from it, and switchTextTabStatus
 * restyles the old and new tabs, stores the new position, redraws and notifies the listener.
 */
package com.melrovel.library.ui.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 带Indicator的Tab
 *
 */
public class SwitchTextTabLayout extends ViewGroup {

  //左侧按钮位置
  public final static int POSITION_SWITCH_LEFT = 0;
  /**
   * Position of the middle tab, which exists only when mTabNum is greater than 2.
   */
  public final static int POSITION_SWITCH_MIDDLE = 1;
  //右侧按钮位置
  public final static int POSITION_SWITCH_RIGHT = 2;

  //上下文因子
  private Context mContext;

  //默认左侧按钮
  private AppCompatTextView mLeftTextView;

  /**
   * Stays null for two-tab layouts, so every middle-tab access is null-guarded.
   */
  private AppCompatTextView mMiddleTextView;
  //右侧按钮
  private AppCompatTextView mRightTextView;
  //选中左(背景)
  private Drawable mLeftDrawable;
  /**
   * Background of the middle tab while it is selected.
   */
  private Drawable mMiddleDrawable;
  //选中右(背景)
  private Drawable mRightDrawable;
  //都未选中(背景)
  private Drawable mDefaultDrawable;

  //未选中左文字颜色
  private int mLeftTextColor;
  //未选中中间文字颜色
  private int mMiddleTextColor;
  //未选中右文字颜色
  private int mRightTextColor;
  //选中后文字颜色
  private int mSelectedTextColor;

  //选中左Indicator
  private int mLeftIndicatorColor;

  /**
   * Indicator fill color used by onDraw when the middle tab is selected.
   */
  private int mMiddleIndicatorColor;
  //选中右Indicator
  private int mRightIndicatorColor;

  //是否显示Indicator
  private boolean mShowIndicator;

  //TextView高
  private int mTextHeight;
  //左文字
  private String mLeftText;
  //中间文字
  private String mMiddleText;
  //右文字
  private String mRightText;
  //默认字体大小
  private int mTextSize;
  //选中时字体
  private int mSelectedTextSize;
  //最小宽度
  private int mMinTextWith;
  //分割线宽
  private int mDividerWidh;
  //分割线颜色
  private int mDividerColor;
  //Indicator mHeight
  private int mIndicatorHeight;
  //是否粗体
  private boolean mIsTextBold;

  //当前选中位置
  private int mSelectedTabPos = 0;
  /**
   * Divisor for tab width in onMeasure and for indicator and divider x positions in onDraw, so it
   * should match the number of children.
   */
  private int mTabNum = 2;

  //默认背景图全部固定
  private boolean isFixColorAndBackground = false;

  //底部图片
  private Drawable mBootomDrawable;

  //Indicator三角形(填充)paint
  private Paint mIndicatorPaint;
  //分割线paint
  private Paint mDiverPaint;

  /**
   * Shared path reused for the indicator triangle and each divider line; created only when
   * dividers or the indicator are enabled.
   */
  private Path mPath;

  /**
   * Rebuilds all children with the new count, styling the current selection again; addTabView also
   * re-creates the paints and path.
   */
  public void setmTabNum(int num) {
    this.mTabNum = num;
    removeAllViews();
    addTabView();
  }

  //切换监听
  private OnSwitchTabClickListener onSwitchTabClickListener;

  public SwitchTextTabLayout(Context context) {
    this(context, null);
  }

  public SwitchTextTabLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwitchTextTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    // ViewGroup skips onDraw by default; without this the indicator and dividers would never be
    // drawn.
    this.setWillNotDraw(false);
    // Must run before addTabView, which reads every styling field set here.
    initAttrs(attrs);
    addTabView();
  }

  //get属性
  private void initAttrs(AttributeSet attrs) {
    // Both sizes default to 16sp and the minimum tab width to 76dp (2 * 19 + 38); they are kept
    // when no attributes are given.
    mTextSize = mSelectedTextSize = ScreenSizeUtils.sp2Px(mContext, 16);
    mMinTextWith = ScreenSizeUtils.dp2px(mContext, (2 * 19 + 38));

    // With no attribute set, colors stay 0 (fully transparent), drawables stay null and two tabs
    // are built.
    if (attrs != null) {
      TypedArray array = mContext.obtainStyledAttributes(attrs,
          R.styleable.SwitchTextTabLayoutStyleable);
      // 0 means no fixed height, so onMeasure derives each child's height from its layout params.
      mTextHeight = array.getDimensionPixelOffset(
          R.styleable.SwitchTextTabLayoutStyleable_switchTabTextHeight, 0);
      mTextSize = array.getDimensionPixelSize(
          R.styleable.SwitchTextTabLayoutStyleable_switchTabTextSize, mTextSize);
      mSelectedTextSize = array.getDimensionPixelSize(
          R.styleable.SwitchTextTabLayoutStyleable_switchTabSelectedTextSize,
          mSelectedTextSize);
      mMinTextWith = array.getDimensionPixelOffset(
          R.styleable.SwitchTextTabLayoutStyleable_switchTabMinWidth, mMinTextWith);

      mDividerWidh = array.
          getDimensionPixelOffset(R.styleable.SwitchTextTabLayoutStyleable_switchTabDividerWidth,
              0);

      mLeftTextColor =
          array.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabLeftTextColor,
              ColorUtils.getColorById(mContext, R.color.black));
      mMiddleTextColor =
          array.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabMiddleTextColor,
              ColorUtils.getColorById(mContext, R.color.black));
      mRightTextColor =
          array.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabRightTextColor,
              ColorUtils.getColorById(mContext, R.color.black));

      mSelectedTextColor =
          array.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabSelectedTextColor,
              Color.WHITE);

      mDividerColor =
          array.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabDividerColor,
              Color.BLACK);
      mLeftIndicatorColor =
          array.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabLeftIndicatorColor,
              Color.BLACK);
      mMiddleIndicatorColor =
          array.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabMiddleIndicatorColor,
              Color.BLACK);
      mRightIndicatorColor =
          array.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabRightIndicatorColor,
              Color.BLACK);

      // Raw value; addTabView later clamps it.
      mSelectedTabPos = array.getInt(
          R.styleable.SwitchTextTabLayoutStyleable_switchTabSelectedPos, mSelectedTabPos);
      mTabNum = array.getInt(R.styleable.SwitchTextTabLayoutStyleable_switchTabNum, 2);
      mLeftText = array.
          getString(R.styleable.SwitchTextTabLayoutStyleable_switchTabLeftText);
      mMiddleText = array.
          getString(R.styleable.SwitchTextTabLayoutStyleable_switchTabMiddleText);
      mRightText = array.
          getString(R.styleable.SwitchTextTabLayoutStyleable_switchTabRightText);
      mShowIndicator =
          array.getBoolean(R.styleable.SwitchTextTabLayoutStyleable_switchTabShowIndicator, false);
      //字体加粗
      mIsTextBold = array.
          getBoolean(R.styleable.SwitchTextTabLayoutStyleable_switchTabTextBold, false);
      isFixColorAndBackground =
          array.getBoolean(R.styleable.SwitchTextTabLayoutStyleable_switchTabFixColorAndBackground,
              false);
      mLeftDrawable =
          array.getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabLeftBackground);
      mMiddleDrawable =
          array.getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabMiddleBackground);

      mRightDrawable = array.
          getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabRightBackground);
      mDefaultDrawable = array.
          getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabDefaultBackground);
      mBootomDrawable =
          array.getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabBottomDrawable);
      // Bounds are set from intrinsic size so the drawable can be attached with
      // setCompoundDrawables-style calls; getTextView sets them again before use.
      if (mBootomDrawable != null) {
        mBootomDrawable.setBounds(0, 0, mBootomDrawable.getIntrinsicWidth(),
            mBootomDrawable.getIntrinsicHeight());
      }
      // Returns the TypedArray to the pool; no attribute may be read after this.
      array.recycle();
    }
  }

  //添加tab view
  private void addTabView() {
    // Layout preview only: fills in sample labels when the layout gives no text.
    if (isInEditMode()) {
      mLeftText = (mLeftText == null ? "我的收益" : mLeftText);
      mMiddleText = (mMiddleText == null ? "我的支出" : mMiddleText);
      mRightText = (mRightText == null ? "团队收益" : mRightText);
    }
    //分割线
    if (mDividerWidh > 0 || mShowIndicator) {
      //控制分割线宽度
      if (mDividerWidh > 0) {
        // Stroke paint for the vertical divider lines, using the divider width as stroke width.
        mDiverPaint = getPaint(mDividerWidh, mDividerColor, Paint.Style.STROKE);
      }
      if (mShowIndicator) {
        // Fill paint for the triangle; its color starts as the left color and is reset to the
        // selected tab's color on each draw.
        mIndicatorPaint = getPaint(mDividerWidh, mLeftIndicatorColor, Paint.Style.FILL);
      }

      mPath = new Path();
    }

    //三角形 高
    mIndicatorHeight = (mShowIndicator ? ScreenSizeUtils.dp2px(mContext, 8) : 0);
    //如果 mSelectedTabPos<1 || >3 turn to default 0
    mSelectedTabPos = (mSelectedTabPos > 3 || mSelectedTabPos < 1) ? 0 : mSelectedTabPos;
    //左边TextView
    mLeftTextView = getTextView(POSITION_SWITCH_LEFT, mLeftText, mLeftTextColor, mLeftDrawable);
    //中间TextView
    mMiddleTextView =
        mTabNum > 2 ? getTextView(POSITION_SWITCH_MIDDLE, mMiddleText, mMiddleTextColor,
            mMiddleDrawable) : null;
    //右边TextView
    mRightTextView =
        getTextView(POSITION_SWITCH_RIGHT, mRightText, mRightTextColor, mRightDrawable);

    this.addView(mLeftTextView);
    if (mMiddleTextView != null) {
      this.addView(mMiddleTextView);
    }
    if (mRightTextView != null) {
      this.addView(mRightTextView);
    }
  }

  //获取TextView
  private AppCompatTextView getTextView(final int switchPos, String text, int textColor,
      Drawable drawable) {
    AppCompatTextView textView = new AppCompatTextView(mContext);
    textView.setLines(1);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setGravity(Gravity.CENTER);
    // Size is converted from pixels to dip before being applied; the selected tab gets
    // mSelectedTextSize, the others mTextSize.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
        ScreenSizeUtils.px2dip((mSelectedTabPos == switchPos ? mSelectedTextSize : mTextSize)));
    textView.setMinWidth(mMinTextWith);
    textView.setText(text);
    // Bold is applied only to the tab that starts selected; switchTextTabStatus moves it on
    // clicks.
    if (mIsTextBold && mSelectedTabPos == switchPos) {
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    //默认文字颜色
    textView.setTextColor(
        isFixColorAndBackground || mSelectedTabPos != switchPos ? textColor : mSelectedTextColor);

    //默认背景图
    textView.setBackgroundDrawable(
        isFixColorAndBackground || mSelectedTabPos == switchPos ? drawable : mDefaultDrawable);

    // A single Drawable instance is used as the bottom drawable and moves between tabs as the
    // selection changes.
    if (mBootomDrawable != null && mSelectedTabPos == switchPos) {
      mBootomDrawable.setBounds(0, 0, mBootomDrawable.getIntrinsicWidth(),
          mBootomDrawable.getIntrinsicHeight());
      textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mBootomDrawable);
    }
    // The tab's position is captured here so a click switches to exactly this tab.
    textView.setOnClickListener(new CheckDoubleClickListener() {
      @Override
      public void onCheckDoubleClick(View v) {
        switchTextTabStatus(v, switchPos);
      }
    });
    return textView;
  }

  /**
   * 返回指定规格的画笔
   *
   * @param width 宽度大小
   * @param color 画笔颜色
   * @param style 画笔风格
   *
   * @return Paint
   */
  private Paint getPaint(int width, int color, Paint.Style style) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStrokeWidth(width);
    paint.setColor(color);
    paint.setAntiAlias(true);
    paint.setStyle(style);
    paint.setDither(true);//防抖动
    return paint;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With no children or more than three, only the container's own size is set and children are
    // not measured.
    if (!(this.getChildCount() >= 1 && this.getChildCount() <= 3)) {
      this.setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
      return;
    }
    // 父控件传进来的宽度和高度以及对应的测量模式(控件的宽度和高度)
    int widthSize = measureWidth(widthMeasureSpec);
    int heightSize = measureHeight(heightMeasureSpec);
    //testview宽度
    int textWidth = (widthSize - mDividerWidh * (getChildCount() - 1)) / mTabNum;
    for (int i = 0; i < getChildCount(); i++) {
      View childView = getChildAt(i);
      //设置TextView宽
      int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY);
      //设置TextView高
      int heightMeasureSpec2 = mTextHeight > 0 ?
          MeasureSpec.makeMeasureSpec(mTextHeight, MeasureSpec.EXACTLY) : getChildMeasureSpec(
          heightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(),
          childView.getLayoutParams().height);
      //测量子空间
      childView.measure(widthMeasureSpec2, heightMeasureSpec2);
      //父控件的高度(piexl) 和 LayoutParent高度 取最高值
      heightSize = Math.max(heightSize, childView.getMeasuredHeight());
    }
    // The indicator strip is added under the tabs only when it is shown and there is more than one
    // child.
    heightSize +=
        (this.mShowIndicator && this.getChildCount() > 1) ? this.mIndicatorHeight : 0;
    //设置当前控件宽度和高度(MeasureSpec.measuredSize)
    this.setMeasuredDimension(widthSize, heightSize);
  }

  private int measureWidth(int widthMeasureSpec) {
    int width = 0;
    int specMode = MeasureSpec.getMode(widthMeasureSpec);
    int specSize = MeasureSpec.getSize(widthMeasureSpec);
    // EXACTLY and AT_MOST both take the full offered width; UNSPECIFIED yields 0.
    if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
      width = specSize;
    }
    return width;
  }

  private int measureHeight(int heightMeasureSpec) {
    int height = 0;
    int specMode = MeasureSpec.getMode(heightMeasureSpec);
    int specSize = MeasureSpec.getSize(heightMeasureSpec);
    // Only an exact height is taken; otherwise 0 is returned so onMeasure grows the height from
    // the children.
    if (specMode == MeasureSpec.EXACTLY) {
      height = specSize;
    }
    return height;
  }

  //手动布局
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Running right edge of the last placed child.
    int lengthX = 0;//下标
    for (int i = 0; i < this.getChildCount(); i++) {
      View childView = getChildAt(i);//获取子空间
      // Every child after the first is shifted right by the divider width, e.g. with 358px tabs
      // and a 2px divider the tabs span 0–358, 360–718 and 720–1078.
      int removeW = childView.getMeasuredWidth() + (i != 0 ? mDividerWidh : 0);
      int left = (lengthX += removeW) - childView.getMeasuredWidth();//左l
      // Children sit at the top (top = bottom - height = 0), leaving the indicator strip below
      // them empty.
      int bottom = childView.getMeasuredHeight();//底
      childView.layout(left, bottom - childView.getMeasuredHeight(), lengthX, bottom);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mShowIndicator && this.getChildCount() > 1) {
      // The triangle takes the indicator color of the selected tab, falling back to the left
      // color.
      mIndicatorPaint.setColor(
          mSelectedTabPos == POSITION_SWITCH_RIGHT ? mRightIndicatorColor : mSelectedTabPos
              == POSITION_SWITCH_MIDDLE ? mMiddleIndicatorColor : mLeftIndicatorColor);
      // tempPos is the 1-based slot of the selected tab; the right tab always uses the last slot,
      // getChildCount().
      int tempPos =
          mSelectedTabPos == POSITION_SWITCH_RIGHT ? getChildCount()
              : mSelectedTabPos == POSITION_SWITCH_MIDDLE ? 2 : 1;
      // Center of that slot, e.g. width 1080 with three tabs and the middle selected: 1080 * 2 / 3
      // - 1080 / 6 = 540.
      int getDrawIndicatorX =
          (getMeasuredWidth() * tempPos / mTabNum) - (getMeasuredWidth() / (2 * mTabNum));
      mPath.reset();
      // The triangle's flat side is 3 × mIndicatorHeight wide at the top of the indicator strip
      // and points down to the bottom edge.
      mPath.moveTo((getDrawIndicatorX - (3 * mIndicatorHeight) / 2),
          this.getMeasuredHeight() - this.mIndicatorHeight);
      mPath.lineTo(((3 * mIndicatorHeight) / 2 + getDrawIndicatorX),
          this.getMeasuredHeight() - mIndicatorHeight);
      mPath.lineTo(getDrawIndicatorX, this.getMeasuredHeight());
      mPath.close();//使这些点构成封闭的多边形
      canvas.drawPath(mPath, mIndicatorPaint);
    }
    //分割线
    if (mDividerWidh > 0 && this.getChildCount() > 1) {
      for (int i = 0; i < this.getChildCount() - 1; i++) {
        // Divider centered on the gap between slots, e.g. width 1080, three tabs, divider 2: x =
        // 359 and 719, matching the gaps left in onLayout.
        int lengthX = (getMeasuredWidth() * (i + 1) / mTabNum) - (mDividerWidh / 2);
        mPath.reset();
        mPath.moveTo(lengthX, 0);
        // Dividers run from the top to the start of the indicator strip (mIndicatorHeight is 0
        // when it is hidden).
        mPath.lineTo(lengthX, getMeasuredHeight() - mIndicatorHeight);
        canvas.drawPath(mPath, mDiverPaint);
      }
    }
  }

  //切换
  private void switchTextTabStatus(View v, int switchPos) {
    // Re-selecting the current tab does nothing, so the listener is not called either.
    if (mSelectedTabPos == switchPos) {
      return;
    }
    // First the previously selected tab is returned to unselected size, color, background, weight
    // and no bottom drawable.
    switch (mSelectedTabPos) {
      case POSITION_SWITCH_LEFT:
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            ScreenSizeUtils.px2dip(this.mTextSize));
        // With fixed colors and backgrounds only size, weight and the bottom drawable change.
        if (!isFixColorAndBackground) {
          mLeftTextView.setTextColor(this.mLeftTextColor);
          mLeftTextView.setBackgroundDrawable(this.mDefaultDrawable);
        }
        if (this.mIsTextBold) {
          mLeftTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (this.mBootomDrawable != null) {
          mLeftTextView.setCompoundDrawables(null, null, null, null);
        }
        break;
      case POSITION_SWITCH_MIDDLE:
        if (mMiddleTextView != null) {
          mMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
              ScreenSizeUtils.px2dip(this.mTextSize));
          if (!isFixColorAndBackground) {
            mMiddleTextView.setTextColor(this.mMiddleTextColor);
            mMiddleTextView.setBackgroundDrawable(this.mDefaultDrawable);
          }
          if (this.mIsTextBold) {
            mMiddleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
          }
          if (this.mBootomDrawable != null) {
            mMiddleTextView.setCompoundDrawables(null, null, null, null);
          }
        }
        break;
      case POSITION_SWITCH_RIGHT:
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            ScreenSizeUtils.px2dip(this.mTextSize));
        if (!isFixColorAndBackground) {
          mRightTextView.setTextColor(this.mRightTextColor);
          mRightTextView.setBackgroundDrawable(this.mDefaultDrawable);
        }
        if (this.mIsTextBold) {
          mRightTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (this.mBootomDrawable != null) {
          mRightTextView.setCompoundDrawables(null, null, null, null);
        }
        break;
      default:
        break;
    }
    // Then the newly selected tab gets the selected size, color, its own background, bold weight
    // and the bottom drawable.
    switch (switchPos) {
      case POSITION_SWITCH_LEFT:
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            ScreenSizeUtils.px2dip(this.mSelectedTextSize));
        if (!isFixColorAndBackground) {
          mLeftTextView.setTextColor(this.mSelectedTextColor);
          mLeftTextView.setBackgroundDrawable(this.mLeftDrawable);
        }
        if (this.mIsTextBold) {
          mLeftTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (this.mBootomDrawable != null) {
          mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
              mBootomDrawable);
        }
        break;
      case POSITION_SWITCH_MIDDLE:
        if (mMiddleTextView != null) {
          mMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
              ScreenSizeUtils.px2dip(this.mSelectedTextSize));
          if (!isFixColorAndBackground) {
            mMiddleTextView.setTextColor(this.mSelectedTextColor);
            mMiddleTextView.setBackgroundDrawable(this.mMiddleDrawable);
          }
          if (this.mIsTextBold) {
            mMiddleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
          }
          if (this.mBootomDrawable != null) {
            mMiddleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                mBootomDrawable);
          }
        }
        break;
      case POSITION_SWITCH_RIGHT:
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            ScreenSizeUtils.px2dip(this.mSelectedTextSize));
        if (!isFixColorAndBackground) {
          mRightTextView.setTextColor(this.mSelectedTextColor);
          mRightTextView.setBackgroundDrawable(this.mRightDrawable);
        }
        if (this.mIsTextBold) {
          mRightTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (this.mBootomDrawable != null) {
          mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
              mBootomDrawable);
        }
        break;
      default:
        break;
    }
    // Stored before notifying so getSelectedTabPos already returns the new tab inside the
    // callback.
    this.mSelectedTabPos = switchPos;
    // Only the indicator depends on the selection; divider positions do not, so redrawing is
    // skipped without an indicator.
    if (this.mShowIndicator) {
      this.postInvalidate();
    }
    if (onSwitchTabClickListener != null) {
      onSwitchTabClickListener.onSwitchTabClick(this, v, switchPos);
    }
  }

  public int getSelectedTabPos() {
    return this.mSelectedTabPos;
  }

  /**
   * The child at that index is passed as the clicked view and the index as the position; with
   * three tabs they coincide.
   */
  public void setSelect(int select) {
    switchTextTabStatus(this.getChildAt(select), select);
  }

  /**
   * The view passed is the left tab for POSITION_SWITCH_LEFT and the right tab for any other
   * value.
   */
  public void setmSelectedTabPos(int mSelectedTabPos) {
    switchTextTabStatus(
        mSelectedTabPos == SwitchTextTabLayout.POSITION_SWITCH_LEFT ? mLeftTextView
            : mRightTextView, mSelectedTabPos);
  }

  /**
   * Passing null removes the callback, since switchTextTabStatus checks for null before calling
   * it.
   */
  public void setOnSwitchTabClickListener(
      OnSwitchTabClickListener onSwitchTabClickListener) {
    this.onSwitchTabClickListener = onSwitchTabClickListener;
  }
}
