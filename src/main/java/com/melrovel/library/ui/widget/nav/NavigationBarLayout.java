/*
 * Builds a reusable app title bar as a ConstraintLayout whose children are created in code from
 * XML attributes: an optional back icon with a small label, an optional right-hand edit button, an
 * optional red badge beside the title, and a bold single-line title. The constructor runs a fixed
 * sequence: initView reads the attributes, initPaint prepares border drawing, and initData creates
 * the children and places them with one ConstraintSet. Later setters only reach children that
 * already exist. Clicks on the back icon and the edit button go to one
 * OnNavgationBarClickListener. onDraw strokes any of the four optional border lines.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.melrovel.library.R;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * Description: APP 通用头部导航NavigationBarLayout
 */

public class NavigationBarLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Left, top, right and bottom compound drawables for the edit button, read from the
     * android:drawable* attributes. They are applied only through setEditDrawBackground.
     */
    private Drawable mEditDrawLeft;
    private Drawable mEditDrawRight;
    private Drawable mEditDrawTop;
    private Drawable mEditDrawBottom;
    private Drawable mEditBackground;
    private int mTitleTextSize;
    private int mTitleTextColor;
    private int mEditTextSize;
    private int mEditTextColor;

    /**
     * Badge text. It is stored by setRedDotText, or set to a placeholder in edit mode, and
     * initData shows it when the badge is created.
     */
    private String mTitleText;
    private String mEditText;
    private String mRedDotText;

    /**
     * These flags are read once by initData and decide which optional children exist. The title
     * view is created in every case.
     */
    private boolean showImageBack;
    private boolean showEditText;
    private boolean showRedDotText;
    private boolean mFitsSystemWindows;

    private Context mContext;
    private AppCompatImageView mImageView;
    private AppCompatTextView mBackTextView;
    /**
     * Resource id of the back icon. initData and setImageBackVisibility fall back to icon_back
     * when the id is not positive.
     */
    private int mBackId;
    private AppCompatTextView mEditTextView;
    private AppCompatTextView mTitleTextView;
    private AppCompatTextView mRedDotTextView;
    private OnNavgationBarClickListener onNavgationBarClickListener;

    /**
     * 15dp in pixels, computed in initData. It is reused as horizontal padding for the back icon
     * and the edit button, including the back icon created later by setImageBackVisibility.
     */
    private int dp15;

    /**
     * mPaint and mPath are created only when at least one border flag is true. onDraw uses them
     * only behind those same flags.
     */
    private Paint mPaint;
    private Path mPath;

    /**
     * Pixel height from R.dimen.height_navigation_bar. It gives the height of the title and of the
     * back icon, measured from the top padding.
     */
    private int navBarHeight;
    private boolean hasLeftBorder;
    private boolean hasTopBorder;
    private boolean hasRightBorder;
    private boolean hasBottomBorder;
    /**
     * Stroke width in pixels. When the attribute is absent it defaults to 2 raw pixels, not 2dp.
     */
    private int mBorderWidth;
    private int mBorderColor;

    public NavigationBarLayout(Context context) {
        this(context, null);
    }

    public NavigationBarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initPaint needs the border flags and colour read by initView, and
     * initData needs the texts, flags and sizes read there.
     */
    public NavigationBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
        initPaint();
        initData();
        // ViewGroups skip onDraw by default. Without this call the borders would never be drawn.
        setWillNotDraw(false); //需要在onDraw中绘制边线
    }

    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;

        // All attributes are read from this single TypedArray, which must be recycled after the
        // last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarLayoutStyleable);
        mTitleText = typedArray.getString(R.styleable.NavigationBarLayoutStyleable_navBarTitleText);
        mEditText = typedArray.getString(R.styleable.NavigationBarLayoutStyleable_navBarEditText);
        // Read as a plain integer and later applied in sp, so the default 18 becomes 18sp.
        mTitleTextSize = typedArray.getInt(R.styleable.NavigationBarLayoutStyleable_navBarTitleTextSize, 18);
        mTitleTextColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarTitleTextColor, ColorUtils.getColorById(mContext, R.color.color_323233));
        mEditTextSize = typedArray.getInt(R.styleable.NavigationBarLayoutStyleable_navBarEditTextSize, 14);
        mEditTextColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarEditTextColor, ColorUtils.getColorById(mContext, R.color.color_main_black));
        showImageBack = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowImageBack, true);
        showEditText = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowEdit, false);
        showRedDotText = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowRedDot, false);
        mFitsSystemWindows = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarFitsSystemWindows, true);
        // Read as a plain id rather than a Drawable, so it can be passed to setImageResource.
        mBackId = typedArray.getResourceId(R.styleable.NavigationBarLayoutStyleable_navBarBackResId, R.mipmap.icon_back);

        // 编辑按钮四个方向的图标及背景
        mEditDrawLeft = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableLeft);
        mEditDrawTop = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableTop);
        mEditDrawRight = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableRight);
        mEditDrawBottom = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableBottom);
        mEditBackground = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_navBarEditTextBackground);
        // 四个边线
        hasLeftBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderLeft, false);
        hasTopBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderTop, false);
        hasRightBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderRight, false);
        hasBottomBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderBottom, false);

        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.NavigationBarLayoutStyleable_navBarBorderWidth, 2);
        mBorderColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarBorderColor, ColorUtils.getColorById(mContext, R.color.color_line));
        // Any getX call on typedArray after this line would be invalid.
        typedArray.recycle();

        // initTest only acts inside the layout editor preview. It fills placeholder texts and a
        // background before the views are built.
        initTest();
    }

    private void initPaint() {
        // Without any border flag, no paint is allocated and onDraw draws nothing extra.
        if (hasLeftBorder || hasTopBorder || hasRightBorder || hasBottomBorder) {
            mPaint = new Paint();
            mPath = new Path();
            mPaint.setDither(true);
            // A stroke is centred on its path. onDraw offsets each line by half the width to keep
            // it inside the view.
            mPaint.setStyle(Paint.Style.STROKE);//设置空心
            mPaint.setColor(mBorderColor);//画笔线的颜色
            mPaint.setStrokeWidth(mBorderWidth);//设置画笔的粗细
            mPaint.setAntiAlias(true);//去掉锯齿
        }
    }

    /**
     * 是否显示返回按钮
     *
     * @param showImageBack
     * @noinspection unused
     */
    public void setShowImageBack(boolean showImageBack) {
        // initData, which runs in the constructor, is the only reader of this flag. Changing it
        // afterwards does not add or remove the back button; setImageBackVisibility does that.
        this.showImageBack = showImageBack;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // dp values are converted to pixels once here for padding, margins and the badge size.
        this.dp15 = ScreenSizeUtils.dp2px(mContext, 15);
        int dp3 = ScreenSizeUtils.dp2px(mContext, 3);
        int dp18 = ScreenSizeUtils.dp2px(mContext, 18);
        int dp50 = ScreenSizeUtils.dp2px(mContext, 50);

        navBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);

        // The status bar height is added as top padding so the bar's content sits below the status
        // bar. This is skipped in the editor preview, when the fits flag is false, or when the
        // AppUtils version check fails.
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode() && mFitsSystemWindows) {
            int statusBarHeight = ScreenSizeUtils.getStatusBarHeightWithAndroid(mContext);
            setPadding(0, statusBarHeight, 0, 0);
        }

        // 返回按钮
        if (showImageBack) {
            mImageView = new AppCompatImageView(mContext);
            mImageView.setId(R.id.iv_nav_bar_back);
            mImageView.setPadding(dp15, 0, dp15, 0);
            // A missing or zero resource id falls back to the default back icon.
            mImageView.setImageResource(mBackId <= 0 ? R.mipmap.icon_back : mBackId);
            mImageView.setOnClickListener(this);
            this.addView(mImageView);

            // 返回按钮上的文字
            mBackTextView = new AppCompatTextView(mContext);
            mBackTextView.setId(R.id.tv_nav_bar_back);
            mBackTextView.setGravity(Gravity.CENTER);
            mBackTextView.setTextColor(mTitleTextColor);
            // A fixed 10sp label drawn on top of the back icon. It is constrained later to cover
            // the icon's bounds.
            mBackTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mBackTextView.setText("返回");
            this.addView(mBackTextView);
        }

        // 右侧编辑框
        if (showEditText) {
            mEditTextView = new AppCompatTextView(mContext);
            mEditTextView.setPadding(dp15, 0, dp15, 0);
            mEditTextView.setId(R.id.tv_nav_bar_edit);
            mEditTextView.setTextColor(mEditTextColor);
            mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mEditTextSize);
            mEditTextView.setText(mEditText);
            mEditTextView.setGravity(Gravity.CENTER);
            mEditTextView.setOnClickListener(this);

            // Without a background attribute, the view keeps its default background.
            if (null != mEditBackground) {
                mEditTextView.setBackground(mEditBackground);
            }

            // The compound drawables are applied before the view is added, using the four edit
            // drawables read in initView.
            setEditDrawBackground();
            this.addView(mEditTextView);
        }

        // 红点按钮
        if (showRedDotText) {
            mRedDotTextView = new AppCompatTextView(mContext);
            mRedDotTextView.setId(R.id.tv_nav_bar_red_dot);
            mRedDotTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            mRedDotTextView.setTextColor(Color.WHITE);
            mRedDotTextView.setText(mRedDotText);
            mRedDotTextView.setGravity(Gravity.CENTER);
            // The badge is an 18dp square, set in the ConstraintSet, with a white 9sp label on a
            // drawable background.
            mRedDotTextView.setBackgroundResource(R.drawable.shape_bkg_nav_red_dot);
            this.addView(mRedDotTextView);
        }

        // 标题
        mTitleTextView = new AppCompatTextView(mContext);
        mTitleTextView.setId(R.id.tv_nav_bar_title);
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setLines(1);
        // The width is capped at 10 ems and the text is held to one line. Long titles end with an
        // ellipsis instead of wrapping or growing.
        mTitleTextView.setMaxEms(10);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);//省略号显示在末尾
        mTitleTextView.setTextColor(mTitleTextColor);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTitleTextView.setText(mTitleText);
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        this.addView(mTitleTextView);

        {
            // Cloning copies the current children into the set. ConstraintSet.clone requires every
            // child to have an id, which is why each child above gets setId.
            ConstraintSet set = new ConstraintSet();
            set.clone(this);

            // With zero width and 50dp margins on both sides, the title spans the parent width
            // minus 100dp. On a 360dp-wide bar it is 260dp wide and centred.
            set.constrainWidth(mTitleTextView.getId(), ConstraintSet.MATCH_CONSTRAINT/*0*/);
            set.constrainHeight(mTitleTextView.getId(), navBarHeight);
            set.connect(mTitleTextView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, dp50);
            set.connect(mTitleTextView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(mTitleTextView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, dp50);

            if (null != mRedDotTextView) {
                set.constrainWidth(mRedDotTextView.getId(), dp18);
                set.constrainHeight(mRedDotTextView.getId(), dp18);
                // The badge sits 3dp to the right of the title's right edge and is centred
                // vertically on the title by its top and bottom links.
                set.connect(mRedDotTextView.getId(), ConstraintSet.LEFT, mTitleTextView.getId(), ConstraintSet.RIGHT, dp3);
                set.connect(mRedDotTextView.getId(), ConstraintSet.TOP, mTitleTextView.getId(), ConstraintSet.TOP);
                set.connect(mRedDotTextView.getId(), ConstraintSet.BOTTOM, mTitleTextView.getId(), ConstraintSet.BOTTOM);
            }

            if (null != mImageView) {
                set.constrainWidth(mImageView.getId(), ConstraintSet.WRAP_CONTENT/*-2*/);
                set.constrainHeight(mImageView.getId(), navBarHeight);
                set.connect(mImageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                set.connect(mImageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);

                // The label is pinned to all four edges of the back icon with zero-sized
                // dimensions, so it fills exactly the icon's box.
                set.constrainWidth(mBackTextView.getId(), ConstraintSet.MATCH_CONSTRAINT);
                set.constrainHeight(mBackTextView.getId(), ConstraintSet.MATCH_CONSTRAINT);
                set.connect(mBackTextView.getId(), ConstraintSet.LEFT, mImageView.getId(), ConstraintSet.LEFT);
                set.connect(mBackTextView.getId(), ConstraintSet.TOP, mImageView.getId(), ConstraintSet.TOP);
                set.connect(mBackTextView.getId(), ConstraintSet.RIGHT, mImageView.getId(), ConstraintSet.RIGHT);
                set.connect(mBackTextView.getId(), ConstraintSet.BOTTOM, mImageView.getId(), ConstraintSet.BOTTOM);
            }

            if (null != mEditTextView) {
                set.constrainWidth(mEditTextView.getId(), ConstraintSet.WRAP_CONTENT/*-2*/);
                set.constrainHeight(mEditTextView.getId(), ConstraintSet.WRAP_CONTENT/*-2*/);
                // Linking both top and bottom to the parent centres the wrap-content edit button
                // vertically across the full height, top padding included.
                set.connect(mEditTextView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(mEditTextView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                set.connect(mEditTextView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            }

            // The constraints only take effect once applied to this layout.
            set.applyTo(this);
        }

    }

    private void initTest() {
        // isInEditMode is true only in the layout editor, so this code never runs on a device.
        if (isInEditMode()) {
            if (getBackground() == null) {
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_nav_bar));
            }
            if (mTitleText == null) {
                mTitleText = "标题";
            }
            // An "edit" placeholder is shown only when the edit button has no text and no left or
            // right icon.
            if (mEditText == null && mEditDrawLeft == null && mEditDrawRight == null) {
                mEditText = "编辑";
            }

            if (mRedDotText == null) {
                mRedDotText = "99+";
            }

            // Placeholder values must exist before the child views read them.
            this.initData();
        }
    }

    /**
     * 设置点击事件
     *
     * @param onNavgationBarClickListener
     */
    public void setOnNavgationBarClickListener(OnNavgationBarClickListener onNavgationBarClickListener) {
        this.onNavgationBarClickListener = onNavgationBarClickListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (onNavgationBarClickListener == null) {
            return;
        }
        // Only the back icon and the edit button have this view as their click listener. The
        // title, badge and back label never reach here.
        if (v.getId() == R.id.iv_nav_bar_back) {
            onNavgationBarClickListener.onBackClick(v);

        } else if (v.getId() == R.id.tv_nav_bar_edit) {
            onNavgationBarClickListener.onEditClick(v);
        }
    }

    //绘制边线
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasLeftBorder) {
            mPath.reset();
            // Placing the line at half the stroke width keeps the whole stroke inside the view.
            // With width 2, the line at x=1 covers x 0 to 2.
            mPath.moveTo((float) ((double) mBorderWidth / 2.0 + 0), 0);
            mPath.lineTo((float) ((double) mBorderWidth / 2.0 + 0), getHeight());

            canvas.drawPath(mPath, mPaint);
        }

        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0, (float) ((double) mBorderWidth / 2.0 + 0));
            mPath.lineTo(getWidth(), (float) ((double) mBorderWidth / 2.0 + 0));

            canvas.drawPath(mPath, mPaint);
        }

        if (hasRightBorder) {
            mPath.reset();
            // The line is mirrored from the right edge. With a view width of 1080 and stroke 2, it
            // sits at x=1079 and covers 1078 to 1080.
            mPath.moveTo((float) ((double) getWidth() - (double) mBorderWidth / 2.0), 0);
            mPath.lineTo((float) ((double) getWidth() - (double) mBorderWidth / 2.0), getHeight());

            canvas.drawPath(mPath, mPaint);
        }

        if (hasBottomBorder) {
            mPath.reset();
            // Measured from the full height, so the bottom line sits below any status bar padding
            // added in initData.
            mPath.moveTo(0, (float) ((double) getHeight() - (double) mBorderWidth / 2.0));
            mPath.lineTo(getWidth(), (float) ((double) getHeight() - (double) mBorderWidth / 2.0));

            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置导航条的标题
     *
     * @param titleId
     * @noinspection unused
     */
    public void setNavBarTitle(int titleId) {
        if (null != mTitleTextView) {
            mTitleTextView.setText(titleId);
        }
    }

    public void setNavBarTitle(CharSequence title) {
        if (null != mTitleTextView) {
            mTitleTextView.setText(title);
        }
    }

    public void setNavBarTitleColor(int color) {
        if (null != mTitleTextView) {
            // The argument is treated as a colour resource id and resolved through ColorUtils. Use
            // setNavBarTitleColor2 for an ARGB value.
            mTitleTextView.setTextColor(ColorUtils.getColorById(mContext, color));
        }
    }

    public void setNavBarTitleColor2(int color) {
        if (null != mTitleTextView) {
            // The argument is used directly as an ARGB colour.
            mTitleTextView.setTextColor(color);
        }
    }

    /**
     * 设置导航条的编辑名
     *
     * @param editId
     */
    public void setNavBarEditText(int editId) {
        if (null != mEditTextView) {
            // Does nothing when the edit button was not enabled in XML, because mEditTextView is
            // then null.
            mEditTextView.setText(editId);
        }
    }

    public void setNavBarEditText(String text) {
        if (null != mEditTextView) {
            mEditTextView.setText(text);
        }
    }

    public AppCompatImageView getmImageView() {
        return mImageView;
    }

    public void setNavBarEditTextVisibility(boolean visibility) {
        if (null != mEditTextView) {
            // INVISIBLE keeps the button's space in the layout, while GONE would not.
            mEditTextView.setVisibility(visibility ? VISIBLE : INVISIBLE);
        }
    }

    public void setImageBackVisibility(boolean visibility) {
        if (null == mImageView) {
            // When the back button was disabled in XML, the icon is created lazily here with the
            // same id, padding, image and listener as in initData. No back label is created for
            // it.
            mImageView = new AppCompatImageView(mContext);
            mImageView.setId(R.id.iv_nav_bar_back);
            mImageView.setPadding(dp15, 0, dp15, 0);
            mImageView.setImageResource(mBackId <= 0 ? R.mipmap.icon_back : mBackId);
            mImageView.setOnClickListener(this);
            this.addView(mImageView);

            // Only the new icon's constraints go into this set: left and top of the parent, with
            // navBarHeight as its height.
            ConstraintSet set = new ConstraintSet();
            set.constrainWidth(mImageView.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainHeight(mImageView.getId(), navBarHeight);
            set.connect(mImageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.connect(mImageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);

            set.applyTo(this);
        }
        // The label exists only when the back button was created by initData, hence its separate
        // null check.
        mImageView.setVisibility(visibility ? VISIBLE : INVISIBLE);
        if (null != mBackTextView) {
            mBackTextView.setVisibility(visibility ? VISIBLE : INVISIBLE);
        }
    }

    public void setNavBarEditTextEnable(boolean enable) {
        if (null != mEditTextView) {
            mEditTextView.setEnabled(enable);
        }
    }

    public AppCompatTextView getmTitleTextView() {
        return mTitleTextView;
    }

    public AppCompatTextView getmEditTextView() {
        return mEditTextView;
    }

    /**
     * Does nothing when the badge was not enabled in XML. The text is stored even when the badge
     * ends up hidden.
     */
    public void setRedDotText(String text) {
        if (null != mRedDotTextView) {
            mRedDotText = text;
            // Text that StringUtils.isPositiveIntNumber rejects hides the badge with GONE.
            if (!StringUtils.isPositiveIntNumber(text)) {
                mRedDotTextView.setVisibility(GONE);
            } else {
                mRedDotTextView.setVisibility(VISIBLE);
                // 最大设置为两位数
                if (mRedDotText.length() >= 3) {
                    mRedDotTextView.setText("99+");
                } else {
                    mRedDotTextView.setText(mRedDotText);
                }
            }
        }
    }

    /**
     * Applies all four stored edit drawables at their intrinsic sizes with 5dp padding between
     * icon and text. Call this after setmEditDrawLeft to make a new left icon visible.
     */
    public void setEditDrawBackground() {
        if (null != mEditTextView) {
            mEditTextView.setGravity(Gravity.CENTER);
            mEditTextView.setCompoundDrawablesWithIntrinsicBounds(mEditDrawLeft, mEditDrawTop, mEditDrawRight, mEditDrawBottom);
            mEditTextView.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(mContext, 5));
        }
    }

    /**
     * The right slot uses the drawable passed in. The left, top and bottom slots use the stored
     * fields.
     */
    public void setEditDrawRight(Drawable mEditDrawRight) {
        if (null != mEditTextView) {
            mEditTextView.setGravity(Gravity.CENTER);
            mEditTextView.setCompoundDrawablesWithIntrinsicBounds(mEditDrawLeft, mEditDrawTop, mEditDrawRight, mEditDrawBottom);
            mEditTextView.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(mContext, 5));
        }
    }

    /**
     * This only stores the drawable. It appears the next time setEditDrawBackground or
     * setEditDrawRight runs.
     */
    public void setmEditDrawLeft(Drawable mEditDrawLeft) {
        this.mEditDrawLeft = mEditDrawLeft;
    }

    /**
     * 设置返回按钮的图片
     *
     * @param redId
     */
    public void setBackImageResource(int redId) {
        // Has no effect until a back icon exists, either from XML or from setImageBackVisibility.
        if (null != mImageView) mImageView.setImageResource(redId);
    }
}
