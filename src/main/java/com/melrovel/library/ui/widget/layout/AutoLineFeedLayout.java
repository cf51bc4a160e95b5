/*
 * Flows children left to right and wraps to a new row when the next child, plus the gaps before
 * it, would pass the container width. Rows beyond maxLines get no space. onMeasure counts the
 * rows, stores the tallest visible child's height in rowHeight and sizes the container from that.
 * onLayout reruns the same wrapping and places rows at a fixed pitch of rowHeight plus
 * vertical_space, so it relies on a prior measure pass. In the layout editor two sample labels are
 * added so the preview shows content.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 自动换行标签布局
 */
public class AutoLineFeedLayout extends ViewGroup {

	/**
	 * 项目之间的间距
	 */
	private int horizontal_space = 0;
	/**
	 * 最小高度
	 */
	private int minHeight;
	/**
	 * 充满容器
	 */
	private boolean is_match = false;
	/**
	 * 设置标签背景
	 */
	private int labelBg = R.drawable.shape_label_border;
	/**
	 * 垂直间距
	 */
	private int vertical_space = 0;
	private int grivate = 1;
	/**
	 * 最大行数
	 */
	private int maxLines = Integer.MAX_VALUE;
	/**
	 * 行高
	 */
	private int rowHeight = 0;

	public AutoLineFeedLayout(Context context) {
		this(context, null);
	}

	public AutoLineFeedLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLineFeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Every attribute defaults to the field's initial value. minHeight comes from
		// android:minHeight, and maxLines is unlimited unless max_child_lines is set.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoLineFeedStyleable, defStyleAttr, 0);
		if (typedArray != null) {
			grivate = typedArray.getInt(R.styleable.AutoLineFeedStyleable_grivate, grivate);
			horizontal_space = typedArray.getDimensionPixelOffset(R.styleable.AutoLineFeedStyleable_horizontal_space, horizontal_space);
			vertical_space = typedArray.getDimensionPixelOffset(R.styleable.AutoLineFeedStyleable_vertical_space, vertical_space);
			is_match = typedArray.getBoolean(R.styleable.AutoLineFeedStyleable_is_match, is_match);
			labelBg = typedArray.getResourceId(R.styleable.AutoLineFeedStyleable_label_background, R.drawable.shape_label_border);
			minHeight = typedArray.getDimensionPixelOffset(R.styleable.AutoLineFeedStyleable_android_minHeight, 0);
			maxLines = typedArray.getInt(R.styleable.AutoLineFeedStyleable_max_child_lines, Integer.MAX_VALUE);
			typedArray.recycle();
		}
		initTest();
	}

	private void initTest() {
		// isInEditMode is true only in the layout preview, so at runtime no children are added
		// here.
		if (isInEditMode()) {
			AppCompatTextView child2 = getTestChild();
			addView(child2);
			addView(getTestChild2());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int lines = 1;
		int lineHeight = 0;
		int lineWidth = 0;
		int wholeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		// space_num counts the children already on the current row, which is also the number of
		// gaps the next child would add.
		int space_num = 0;
		//获取子View数量
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			//判断子View不是GONE的状态
			if (childView.getVisibility() != View.GONE) {
				//获取子View的宽高
				measureChild(childView, widthMeasureSpec, heightMeasureSpec);
				lineWidth += childView.getMeasuredWidth();
				// The row height is the tallest visible child across all rows, not a per-row
				// value.
				lineHeight = Math.max(lineHeight, childView.getMeasuredHeight());
				//超过最大宽度就要换行
				if (lineWidth + space_num * horizontal_space > wholeWidth) {
					// Example with width 200, gap 10 and children 80 wide: 80 fits, and 160+10
					// fits. 240+20=260 does not, so the third child starts row 2 alone, with
					// space_num reset to 1.
					lines++;
					lineWidth = childView.getMeasuredWidth();
					space_num = 1;
				} else {
					//同行的View数量
					space_num++;
				}
			}
		}
		rowHeight = lineHeight;
		// Rows times row height plus the gaps between them, capped at maxLines. For example,
		// rowHeight 30, gap 8 and 2 rows give 38*2-8=68. With no visible children the result is 0,
		// so minHeight wins.
		int wholeHeight = (lineHeight + vertical_space) * Math.min(lines, maxLines) - vertical_space;
		int makeHeight = (wholeHeight > minHeight ? wholeHeight : minHeight);
		int widthSpec = MeasureSpec.makeMeasureSpec(wholeWidth, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(makeHeight, MeasureSpec.AT_MOST);
		// View's default measuring takes the size of an AT_MOST spec, so the measured size becomes
		// wholeWidth by makeHeight.
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int wholeWidth = 0;
		int lines = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int measuredWidth = childView.getMeasuredWidth();
				int measuredHeight = childView.getMeasuredHeight();
				// wholeWidth is the right edge of the current child, and the first child of a row
				// adds no gap. Using the example in onMeasure, the children get 0..80 and 90..170.
				// The third reaches 260, which passes 200, so it wraps to 0..80 on row 1.
				wholeWidth += wholeWidth == 0 ? measuredWidth : horizontal_space + measuredWidth;
				// Rows start at multiples of rowHeight plus vertical_space. Each child is placed
				// from its row's top, so shorter children align to the top.
				int topViewY = (rowHeight + vertical_space) * lines;
				int bottomViewY = topViewY + measuredHeight;
				//超过最大宽度就要换行
				if (wholeWidth > getMeasuredWidth()) {
					lines++;
					wholeWidth = measuredWidth;
					//提升 topViewY
					topViewY = (rowHeight + vertical_space) * lines;
					//提升 bottomViewY
					bottomViewY = topViewY + measuredHeight;
				}
				if (lines >= maxLines) {
					// Children in rows at or past maxLines get an empty rectangle at the origin,
					// which hides them without removing them. Because lines never decreases, every
					// later child is hidden as well.
					childView.layout(0, 0, 0, 0);
					continue;
				}
				childView.layout(wholeWidth - measuredWidth, bottomViewY - measuredHeight, wholeWidth, bottomViewY);
			}
		}
    }

	/**
	 * 标签内容
	 *
	 * @return 标签内容
	 */
	private AppCompatTextView getTestChild() {
		final AppCompatTextView tv = new AppCompatTextView(getContext());
		final int internal = ScreenSizeUtils.dp2px(getContext(), 12);
		tv.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 60));
		tv.setText("标签");
		// Horizontal padding is 12dp converted to pixels, while vertical padding is 10 raw pixels.
		// The background comes from the label_background attribute, whereas getTestChild2 uses the
		// fixed drawable.
		tv.setPadding(internal, 10, internal, 10);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 56));
		tv.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_ceb689));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tv.setBackgroundResource(labelBg);
		return tv;
	}

	private AppCompatTextView getTestChild2() {
		final AppCompatTextView tv = new AppCompatTextView(getContext());
		final int internal = ScreenSizeUtils.dp2px(getContext(), 12);
		tv.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 60));
		tv.setText("标签一下");
		tv.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 56));
		tv.setPadding(internal, 10, internal, 10);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_ceb689));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tv.setBackgroundResource(R.drawable.shape_label_border);
		return tv;
	}

	/**
	 * 设置水平距离
	 *
	 * @param horizontal_space 距离
	 */
	public void setHorizontal_space(int horizontal_space) {
		this.horizontal_space = horizontal_space;
		// requestLayout reruns measure and layout so the row count, container height and child
		// positions all use the new gap.
		requestLayout();
	}

	/**
	 * 设置垂直距离
	 *
	 * @param vertical_space 距离
	 */
	public void setVertical_space(int vertical_space) {
		this.vertical_space = vertical_space;
		requestLayout();
	}

	/**
	 * 设置Space距离
	 *
	 * @param horizontal_space 水平距离
	 * @param vertical_space   垂直距离
	 */
	public void setChildSpace(int horizontal_space, int vertical_space) {
		this.horizontal_space = horizontal_space;
		this.vertical_space = vertical_space;
		requestLayout();
	}

	/**
	 * 设置最小高度
	 *
	 * @param minHeight 高度
	 */
	public void setMinHeight(int minHeight) {
		// Acts only as a floor on the height computed in onMeasure; it never caps it.
		this.minHeight = minHeight;
		requestLayout();
	}
}
