/*
 * Builds library widgets from Robolectric attribute sets instead of layout xml, then measures,
 * lays out, draws or touches them and checks pixels, child geometry, texts, drawables and listener
 * callbacks. attrs() starts every attribute set, layout() measures and then places a view at the
 * origin, text() reads a TextView, and shows() matches an ImageView's drawable against a resource.
 * Native graphics mode makes draw() write real pixels into a Bitmap, so border colours can be read
 * back. Each test builds its own widgets; only the application context is shared.
 */
package com.melrovel.library.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.image.BorderImageView;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.layout.BorderConstraintLayout;
import com.melrovel.library.ui.widget.layout.BorderFrameLayout;
import com.melrovel.library.ui.widget.layout.BorderLinearLayout;
import com.melrovel.library.ui.widget.layout.BorderRelativeLayout;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.SwitchTextTabLayout;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.ui.widget.textview.GradientRatioTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * App 布局未用到的库控件：按 xml 属性（AttributeSet）创建，检查其绘制、测量布局与交互
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryWidgetsTest {

    /**
     * Application context from Robolectric; every widget is built with it, and shows() loads the
     * expected drawables from it so both sides of the ConstantState comparison come from the same
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static AttributeSetBuilder attrs() {
        return Robolectric.buildAttributeSet();
    }

    /**
     * EXACTLY forces the widget to take the given size, so child positions in the assertions can
     * be computed from it.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static void layout(View v, int w, int h) {
        // A height of zero or less means UNSPECIFIED, letting wrapping layouts such as
        // TextEditLayout and AutoLineFeedLayout report their own content height, which the tests
        // then read back.
        v.measure(exactly(w), h > 0 ? exactly(h) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Placed at the origin with the measured size, so each child's getLeft and getTop are
        // plain offsets inside the widget.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** 图片是否取自该资源（同一资源的 drawable 共用 ConstantState） */
    private boolean shows(View imageView, int resId) {
        // Throws if the view is not an ImageView or has no drawable.
        Drawable.ConstantState state = ((ImageView) imageView).getDrawable().getConstantState();
        // Identity comparison of constant states; a null state counts as a mismatch rather than
        // matching another null.
        return state != null && state == ContextCompat.getDrawable(context, resId).getConstantState();
    }

    @Test
    public void borderViewsDrawTheBordersTheirAttrsAsk() {
        // One attribute set serves all six constructors: left and bottom borders, 4 px wide, red;
        // top and right are never set.
        AttributeSet set = attrs().addAttribute(R.attr.my_border_left, "true").addAttribute(R.attr.my_border_bottom, "true")
                .addAttribute(R.attr.my_border_width, "4px").addAttribute(R.attr.my_border_color, "#FF0000").build();
        List<BiFunction<Context, AttributeSet, View>> views = List.of(BorderLinearLayout::new, BorderFrameLayout::new,
                BorderRelativeLayout::new, BorderConstraintLayout::new, BorderTextView::new, BorderImageView::new);
        for (BiFunction<Context, AttributeSet, View> make : views) {
            View v = make.apply(context, set);
            layout(v, 100, 50);
            // The bitmap is the same 100 by 50 size as the layout, so the whole view, borders
            // included, lands inside it.
            Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
            String name = v.getClass().getSimpleName();
            // (50, 48) falls in the 4 px bottom band, rows 46 to 49, and (1, 25) in the left band,
            // columns 0 to 3; the top and right samples must stay unpainted. The class name prefix
            // shows which widget failed.
            assertEquals(name + " bottom", Color.RED, bitmap.getPixel(50, 48));
            assertEquals(name + " left", Color.RED, bitmap.getPixel(1, 25));
            assertNotEquals(name + " top", Color.RED, bitmap.getPixel(50, 1));
            assertNotEquals(name + " right", Color.RED, bitmap.getPixel(98, 25));
        }
    }

    @Test
    public void switchTextTabLayoutSwitchesSelection() {
        // Three tabs with left, middle and right texts; selected text white, unselected black.
        SwitchTextTabLayout tabs = new SwitchTextTabLayout(context, attrs().addAttribute(R.attr.switchTabNum, "3")
                .addAttribute(R.attr.switchTabLeftText, "课程").addAttribute(R.attr.switchTabMiddleText, "项目")
                .addAttribute(R.attr.switchTabRightText, "书籍").addAttribute(R.attr.switchTabSelectedTextColor, "#FFFFFF")
                .addAttribute(R.attr.switchTabLeftTextColor, "#000000").addAttribute(R.attr.switchTabRightTextColor, "#000000").build());
        List<Integer> clicked = new ArrayList<>();
        // Positions are recorded so the test can prove that a repeated click on the same tab adds
        // nothing.
        tabs.setOnSwitchTabClickListener((layout, v, position) -> clicked.add(position));
        // 三个等宽的标签依次排开，左边选中
        layout(tabs, 300, 40);
        assertEquals(3, tabs.getChildCount());
        assertEquals("书籍", text(tabs.getChildAt(2)));
        // 300 px split into three equal tabs of 100 px, so the third starts at 200.
        assertEquals(200, tabs.getChildAt(2).getLeft());
        assertEquals(100, tabs.getChildAt(2).getWidth());
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // 点右边：右边变为选中色，左边恢复，回调位置 2；再点同一个不再回调
        tabs.getChildAt(2).performClick();
        assertEquals(SwitchTextTabLayout.POSITION_SWITCH_RIGHT, tabs.getSelectedTabPos());
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        tabs.getChildAt(2).performClick();
        // Only one callback arrived, from the first click; the second click hit the tab already
        // selected.
        assertEquals(List.of(2), clicked);
        // 改成两个标签：重建为两个，各占一半
        tabs.setmTabNum(2);
        // The new tab count only takes effect on the views after another measure and layout; 300 /
        // 2 gives 150 per tab.
        layout(tabs, 300, 40);
        assertEquals(2, tabs.getChildCount());
        assertEquals(150, tabs.getChildAt(1).getWidth());
    }

    @Test
    public void gradientRatioTextViewKeepsTheLayoutsTextSize() {
        // Given in px, so getTextSize, which returns pixels, equals 20 whatever the screen
        // density.
        GradientRatioTextView view = new GradientRatioTextView(context, attrs().addAttribute(android.R.attr.textSize, "20px").build());
        assertEquals(20f, view.getTextSize(), 0f);
    }

    @Test
    public void textEditAndTextTextArrowLayoutsShowTheirTexts() {
        TextEditLayout edit = new TextEditLayout(context, attrs().addAttribute(R.attr.tesText, "手机号")
                .addAttribute(R.attr.tesEditHintText, "请输入手机号").addAttribute(R.attr.tesEditTextMaxLength, "11")
                .addAttribute(R.attr.tesLeftMargin, "15px").build());
        // Child 0 is the label and child 1 the input; the casts depend on that order.
        TextView label = (TextView) edit.getChildAt(0);
        EditText input = (EditText) edit.getChildAt(1);
        assertEquals("手机号", text(label));
        assertEquals("请输入手机号", input.getHint().toString());
        // 输入框紧跟文字、占满余下宽度；超长输入被截断
        layout(edit, 400, 0);
        // The 15 px from tesLeftMargin separates the label's right edge from the input's left
        // edge.
        assertEquals(label.getRight() + 15, input.getLeft());
        assertEquals(400, input.getRight());
        // Twelve digits typed; with the maximum length of 11 only the first eleven remain, and
        // getEditText returns that kept text.
        input.setText("138000000019");
        assertEquals("13800000001", edit.getEditText());

        TextTextArrowLayout row = new TextTextArrowLayout(context, attrs().addAttribute(R.attr.ttaText, "昵称")
                .addAttribute(R.attr.ttaSubText, "展示给其他同学").addAttribute(R.attr.ttaArrowTextHint, "未设置")
                .addAttribute(R.attr.ttaHasArrow, "true").addAttribute(R.attr.ttaTextBetween, "true").build());
        TextView arrow = (TextView) row.getChildAt(1);
        // Main text and sub text share child 0, joined by a newline.
        assertEquals("昵称\n展示给其他同学", text(row.getChildAt(0)));
        assertEquals("未设置", arrow.getHint().toString());
        // Index 2 of the compound drawables is the right-hand one, where the arrow is drawn.
        assertNotNull(arrow.getCompoundDrawables()[2]);
        // 两端对齐：箭头文字靠右
        layout(row, 400, 60);
        assertEquals(400, arrow.getRight());
        row.setArrowText("小明");
        assertEquals("小明", row.getArrowText());
    }

    @Test
    public void customRatingBarShowsAndTakesItsValue() {
        // With step size 0, a value of 2.5 shows full stars up to index 1, a half star at index 2
        // and gray stars from index 3; the stars are 20 px wide with 5 px padding on each side.
        CustomRatingBar half = new CustomRatingBar(context, attrs().addAttribute(R.attr.selectStartValue, "2.5")
                .addAttribute(R.attr.stepSize, "0").addAttribute(R.attr.starClickable, "true")
                .addAttribute(R.attr.starImageSize, "20px").addAttribute(R.attr.starPadding, "5px").build());
        // One child per star.
        assertEquals(5, half.getChildCount());
        assertTrue(shows(half.getChildAt(1), R.mipmap.icon_star_yellow_full));
        assertTrue(shows(half.getChildAt(2), R.mipmap.icon_star_yellow_half));
        assertTrue(shows(half.getChildAt(3), R.mipmap.icon_star_yellow_gray));
        // 点在第三颗星右半边（每颗 20 + 两侧间距 5）：三颗星
        float[] rating = new float[1];
        half.setOnRatingChangeListener((bar, value) -> rating[0] = value);
        long t = SystemClock.uptimeMillis();
        // With 5 + 20 + 5 = 30 px per star, x = 75 lies in the third slot (60 to 90). A single
        // ACTION_DOWN is enough to set the rating and fire the listener.
        half.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 75, 10, 0));
        assertEquals(3f, rating[0], 0f);
        assertTrue(shows(half.getChildAt(2), R.mipmap.icon_star_yellow_full));
        assertTrue(shows(half.getChildAt(3), R.mipmap.icon_star_yellow_gray));
        // 整星步长：2.5 进为 3 颗
        CustomRatingBar full = new CustomRatingBar(context, attrs().addAttribute(R.attr.selectStartValue, "2.5").build());
        assertTrue(shows(full.getChildAt(2), R.mipmap.icon_star_yellow_full));
        assertTrue(shows(full.getChildAt(3), R.mipmap.icon_star_yellow_gray));
    }

    @Test
    public void autoLineFeedLayoutWrapsChildrenToNewLines() {
        AutoLineFeedLayout labels = new AutoLineFeedLayout(context, attrs().addAttribute(R.attr.horizontal_space, "10px")
                .addAttribute(R.attr.vertical_space, "5px").build());
        for (int width : new int[]{60, 50, 45}) {
            // Children 60, 50 and 45 px wide, all 20 px tall, in a 100 px wide layout.
            labels.addView(new View(context), new ViewGroup.LayoutParams(width, 20));
        }
        // 60+10+50 放不下，换行；50+10+45 也放不下，再换行：三行
        layout(labels, 100, 0);
        // Three rows of 20 px with two 5 px gaps: 70.
        assertEquals(3 * 20 + 2 * 5, labels.getMeasuredHeight());
        // The second row starts at 20 + 5 = 25 and the third at 25 + 20 + 5 = 50, and each wrapped
        // child starts again at x = 0.
        assertEquals(25, labels.getChildAt(1).getTop());
        assertEquals(50, labels.getChildAt(2).getTop());
        assertEquals(0, labels.getChildAt(2).getLeft());
        // 宽一些时前两个同一行，间距 10
        layout(labels, 150, 0);
        assertEquals(20 + 5 + 20, labels.getMeasuredHeight());
        assertEquals(70, labels.getChildAt(1).getLeft());
    }
}
