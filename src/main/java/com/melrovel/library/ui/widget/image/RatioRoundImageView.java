/*
 * Image view that can fix its aspect ratio, clip the image to chosen rounded corners, add a
 * rounded border and shrink while pressed. The attributes read in the constructor decide which
 * Paint objects exist. onMeasure applies the ratio, and onDraw either paints the drawable through
 * a center-cropping BitmapShader or uses the normal image drawing, then strokes the border on top.
 * The corner setters build the corner Paint and Matrix on demand, since the constructor creates
 * them only when some corner was rounded in XML.
 */
package com.melrovel.library.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 宽高等比ImageView
 * 以及四个角圆弧ImageView
 * 以及点击非透明区域实现缩放ImageView
 */
public class RatioRoundImageView extends AppCompatImageView {
    /**
     * 宽高比例，按照宽度为基准
     */
    private final int TYPE_RATIO_BASE_WITH = 0;
    /**
     * 宽高比例，按照高度为基准来计算
     */
    private final int TYPE_RATIO_BASE_HEIGHT = 1;
    /**
     * A ratio of 0 or less leaves measuring to the normal image view.
     */
    private final float DefaultRatio = 0f;
    /**
     * View宽高比
     */
    private float ratio;
    /**
     * 按压缩放比
     */
    private float scaleSize = 1f;
    //圆角相关
    private int mWidth;
    private int mHeight;
    private boolean hasRoundAll;
    private boolean hasRoundTopRight;
    private boolean hasRoundTopLeft;
    private boolean hasRoundBottomLeft;
    private boolean hasRoundBottomRight;

    private int mBorderRadius;
    private BitmapShader mBitmapShader;
    private Matrix mMatrix;
    private Paint mPaint;
    /**
     * A value of 0 means the height follows the width; any other value makes the width follow the
     * height.
     */
    private int mImageRatioType;

    //边框宽度
    private int mBorderWidth;
    private int mBorderColor;
    private RectF mBorderRect;
    private Paint mBorderPaint;

    public RatioRoundImageView(Context context) {
        this(context, null);
    }

    public RatioRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**
         * 初始化定义的属性值
         */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageViewStyleable, defStyleAttr, 0);
        if (a != null) {
            ratio = a.getFloat(R.styleable.RatioImageViewStyleable_image_ratio_attr, DefaultRatio);
            scaleSize = a.getFloat(R.styleable.RatioImageViewStyleable_image_round_press_scale, 1.0f);
            // The radius defaults to 5 dp converted to pixels. It also rounds the border's
            // corners.
            mBorderRadius = a.getDimensionPixelOffset(R.styleable.RatioImageViewStyleable_image_round_radius, ScreenSizeUtils.dp2px(context, 5));
            hasRoundAll = a.getBoolean(R.styleable.RatioImageViewStyleable_image_round_all, false);
            hasRoundTopLeft = a.getBoolean(R.styleable.RatioImageViewStyleable_image_round_top_left, false);
            hasRoundTopRight = a.getBoolean(R.styleable.RatioImageViewStyleable_image_round_top_right, false);
            hasRoundBottomLeft = a.getBoolean(R.styleable.RatioImageViewStyleable_image_round_bottom_left, false);
            hasRoundBottomRight = a.getBoolean(R.styleable.RatioImageViewStyleable_image_round_bottom_right, false);
            mImageRatioType = a.getInt(R.styleable.RatioImageViewStyleable_image_ratio_type, TYPE_RATIO_BASE_WITH);
            mBorderWidth = a.getDimensionPixelOffset(R.styleable.RatioImageViewStyleable_image_round_border_width, 0);
            // The border color defaults to -1, which as an ARGB int is opaque white.
            mBorderColor = a.getColor(R.styleable.RatioImageViewStyleable_image_round_border_color, -1);
            a.recycle();
        }
        /**
         * 判断圆角方向
         */
        if (hasRoundAll) {
            // image_round_all overrides the four single-corner flags, turning them all on.
            hasRoundBottomRight = true;
            hasRoundBottomLeft = true;
            hasRoundTopRight = true;
            hasRoundTopLeft = true;
        }
        /**
         * 初始化圆角绘制工具
         */
        if (hasRoundTopLeft || hasRoundTopRight || hasRoundBottomLeft || hasRoundBottomRight) {
            // The corner Paint and Matrix are created only when some corner is rounded, which is
            // the same condition under which onDraw uses them.
            mPaint = new Paint();
            mMatrix = new Matrix();
            mPaint.setDither(true);
            //设置抗锯齿
            mPaint.setAntiAlias(true);
        }
        /**
         * 初始化边框绘制工具
         */
        if (mBorderWidth > 0) {
            // The border tools exist only for a positive width, and onDraw checks the same
            // condition before using them.
            mBorderRect = new RectF();
            mBorderPaint = new Paint();
            //防抖动
            mBorderPaint.setDither(true);
            //设置画笔样式
            mBorderPaint.setStyle(Paint.Style.STROKE);
            //设置画笔的颜色
            mBorderPaint.setColor(mBorderColor);
            //设置画笔的宽度
            mBorderPaint.setStrokeWidth(mBorderWidth);
            //设置抗锯齿
            mBorderPaint.setAntiAlias(true);
        }
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //(1).如果ratio大于0，已设置的ratio为准，进行宽高设置
        if (ratio > 0) {
            //自定义属性imageRatioType：按照宽度为基准,或者按照高度为基准
            if (mImageRatioType == TYPE_RATIO_BASE_WITH) {
                // With a ratio of 0.75 and a width spec of 300, the view measures 300 x 225. The
                // spec size is used whatever its mode.
                int width = MeasureSpec.getSize(widthMeasureSpec);
                if (getTop() < 0) {//当图片被滑到顶部之外的时候，宽高都按照宽度来适应
                    setMeasuredDimension(width, width);
                    return;
                }
                setMeasuredDimension(width, (int) (ratio * width));
            } else {//按照高度为基准
                // With a ratio of 2 and a height of 100, the width becomes 200. The int casts drop
                // any fraction.
                int height = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension((int) (ratio * height), height);
            }
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout runs onMeasure again with the new ratio, and invalidate redraws at the new
        // size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasRoundTopLeft || hasRoundTopRight || hasRoundBottomLeft || hasRoundBottomRight) {
            //绘制圆角
            if (getDrawable() == null) {
                // Returning here draws nothing at all, not even the border below.
                return;
            }
            // A bitmap and shader are built again on every draw.
            Bitmap bitmap = drawableToBitamp(getDrawable());
            //创建渲染
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            float scale;
            float dx = 0;
            float dy = 0;
            // The padding is subtracted from the bitmap's size, not the view's. For example, a 400
            // x 200 bitmap in a 100 x 100 view without padding gives 400*100 > 100*200. That
            // yields scale = 100 / 200 = 0.5 and dx = (100 - 200) * 0.5 = -50, which crops 50 px
            // off each side.
            int dwidth = bitmap.getWidth() - getPaddingLeft() - getPaddingRight();
            int dheight = bitmap.getHeight() - getPaddingTop() - getPaddingBottom();
            int vwidth = getWidth();
            int vheight = getHeight();

            //矩阵的缩放
            if (dwidth * vheight > vwidth * dheight) {
                //如果图片宽高比大于ImageView
                scale = (float) vheight / (float) dheight;
                //壁纸高度充满ImageView，但左右两边会被裁剪
                dx = (vwidth - dwidth * scale) * 0.5f;
            } else {
                scale = (float) vwidth / (float) dwidth;
                dy = (vheight - dheight * scale) * 0.5f;
            }

            //矩阵的缩放与平移
            mMatrix.setScale(scale, scale);
            // The translation is rounded to whole pixels before it is applied.
            mMatrix.postTranslate(Math.round(dx), Math.round(dy));

            //设置矩阵
            mBitmapShader.setLocalMatrix(mMatrix);
            //设置图形风格
            mPaint.setShader(mBitmapShader);

            //绘制矩形区域
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            //在矩形区域内画一个圆角矩形
            //rect:矩形  rx,ry:x和y方向的圆角 mPaint:绘制圆角矩形的画笔
            canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, mPaint);
            // The round rect rounds all four corners. Each corner that should stay square then
            // gets a radius-sized square painted with the same shader, filling its rounding back
            // in.
            if (!hasRoundTopLeft) {
                canvas.drawRect(rectF.left, rectF.top, rectF.left + mBorderRadius, rectF.top + mBorderRadius, mPaint);
            }

            if (!hasRoundTopRight) {
                canvas.drawRect(rectF.right - mBorderRadius, rectF.top, rectF.right, rectF.top + mBorderRadius, mPaint);
            }

            if (!hasRoundBottomLeft) {
                canvas.drawRect(rectF.left, rectF.bottom - mBorderRadius, rectF.left + mBorderRadius, rectF.bottom, mPaint);
            }

            if (!hasRoundBottomRight) {
                canvas.drawRect(rectF.right - mBorderRadius, rectF.bottom - mBorderRadius, rectF.right, rectF.bottom, mPaint);
            }
        } else {
            // Without rounded corners, the normal image view drawing is used, honouring its scale
            // type.
            super.onDraw(canvas);
        }


        //绘制边框
        if (mBorderWidth > 0) {
            // The integer half means a width of 3 insets the stroke by 1 px. The border uses
            // mBorderRadius even when no corner is rounded.
            int halfBorderWidth = mBorderWidth / 2;
            mBorderRect.set(halfBorderWidth, halfBorderWidth, getWidth() - halfBorderWidth, getHeight() - halfBorderWidth);
            canvas.drawRoundRect(mBorderRect, mBorderRadius, mBorderRadius, mBorderPaint);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Scaling applies only when scaleSize lies strictly between 0 and 1, so the default of 1
        // leaves press feedback off. The scale is taken about the view's pivot.
        if (scaleSize > 0f && scaleSize < 1.0f) {
            if (isPressed()) {
                setScaleX(scaleSize);
                setScaleY(scaleSize);
            } else {
                setScaleX(1f);
                setScaleY(1f);
            }
        }
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size, or at the view's size when it reports 0 or less.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setHasRoundBottomLeft(boolean hasRoundBottomLeft) {
        // Setting false keeps the Paint and Matrix in place. postInvalidate lets this be called
        // off the UI thread.
        this.hasRoundBottomLeft = hasRoundBottomLeft;
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setAntiAlias(true);
        }
        if (mMatrix == null) {
            mMatrix = new Matrix();
        }
        postInvalidate();
    }

    public void setHasRoundBottomRight(boolean hasRoundBottomRight) {
        this.hasRoundBottomRight = hasRoundBottomRight;
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setAntiAlias(true);
        }
        if (mMatrix == null) {
            mMatrix = new Matrix();
        }
        postInvalidate();
    }

    public void setHasRoundTopLeft(boolean hasRoundTopLeft) {
        this.hasRoundTopLeft = hasRoundTopLeft;
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setAntiAlias(true);
        }
        if (mMatrix == null) {
            mMatrix = new Matrix();
        }
        postInvalidate();
    }

    public void setHasRoundTopRight(boolean hasRoundTopRight) {
        this.hasRoundTopRight = hasRoundTopRight;
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setAntiAlias(true);
        }
        if (mMatrix == null) {
            mMatrix = new Matrix();
        }
        postInvalidate();
    }
}
