/*
 * Robolectric tests that drive real app screens to exercise the shared base classes and widgets.
 * They cover the edit-info navigation bar and gender sheet, lazy loading of a tab fragment, the
 * exit-login confirm dialog, and the home banner carousel. Each test signs in first. The helpers
 * idle the main looper, collect visible texts, find a view by its text, tap through the window,
 * and read back the resource a drawable was created from.
 */
package com.melrovel.library.ui.activity;

import static com.renvenia.lzcu.TestSupport.click;
import static com.renvenia.lzcu.TestSupport.open;
import static com.renvenia.lzcu.TestSupport.signIn;
import static com.renvenia.lzcu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.ui.widget.dialog.Material2Dialog;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.activity.user_center.EditInfoActivity;
import com.renvenia.lzcu.ui.fragment.UserPageFragment;
import com.renvenia.lzcu.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 库的基础页面与通用控件在 App 页面里的表现：BaseTranBarActivity 点击、NavigationBarLayout、ActionSheetDialog、
 * BaseLazyFragment 懒加载、Material2Dialog 按钮、RecyclerBannerLayout 轮播
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Runs every task queued on the main looper, so posted UI work is done before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 底部标签栏第 index 项 */
    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(index).performClick();
        idle();
    }

    /** 视图树中所有可见的非空文字 */
    private static List<String> texts(View v, List<String> out) {
        // A view that is not visible skips its whole subtree, so a gone title never appears. Texts
        // are collected depth-first, which in a vertical layout matches top-to-bottom order.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Depth-first search that returns the first view whose text equals the given string, or null
     * if none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickItem(Dialog dialog, String text) {
        withText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** 在视图中心按下、抬起，由窗口分发（上层视图不接的触摸落到下层） */
    private static void tap(Activity activity, View v) {
        // Taps at the view centre in window coordinates; for example, a 100x40 view at (20, 300)
        // is tapped at (70, 320). Dispatching from the decor view sends the touch to whichever
        // view actually handles that point.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static int resId(View imageView) {
        // Reads the resource id Robolectric recorded when the ImageView's drawable was loaded, so
        // indicator states can be compared by resource.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void editInfoNavBarAndGenderSheet() {
        MainActivity main = signIn();
        tab(main, 4);
        click(main, R.id.avatar_user_page);
        EditInfoActivity edit = open(EditInfoActivity.class);
        // 导航栏按 xml 属性显示标题与右侧按钮
        assertEquals("编辑资料", ((TextView) edit.findViewById(R.id.tv_nav_bar_title)).getText().toString());
        assertEquals("保存", ((TextView) edit.findViewById(R.id.tv_nav_bar_edit)).getText().toString());
        // 性别一行的点击经 BaseTranBarActivity 到 widgetClick，弹出底部选项菜单
        click(edit, R.id.sex_linear);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Only visible, non-empty texts are collected, so the hidden title is absent and the list
        // is the two options followed by cancel.
        assertEquals(List.of("男", "女", "取消"), texts(sheet.getWindow().getDecorView(), new ArrayList<>()));
        clickItem(sheet, "女");
        // Choosing an option both dismisses the sheet and writes that option into the gender
        // field.
        assertFalse(sheet.isShowing());
        assertEquals("女", ((TextView) edit.findViewById(R.id.sex_edit_info)).getText().toString());
        // 取消只关闭菜单
        click(edit, R.id.sex_linear);
        Dialog again = ShadowDialog.getLatestDialog();
        clickItem(again, "取消");
        assertFalse(again.isShowing());
        assertEquals("女", ((TextView) edit.findViewById(R.id.sex_edit_info)).getText().toString());
        // 导航栏返回键（色块上写着“返回”）：点在字上也关闭页面
        TextView back = edit.findViewById(R.id.tv_nav_bar_back);
        assertEquals("返回", back.getText().toString());
        // The tap goes through the window rather than performClick, so whichever view handles the
        // spot under the label receives it.
        tap(edit, back);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void lazyFragmentLoadsOnceWhenFirstShown() {
        MainActivity main = signIn();
        tab(main, 1);
        RecyclerView courses = main.findViewById(R.id.rv_search_course);
        BaseQuickAdapter<?, ?> projects = (BaseQuickAdapter<?, ?>) ((RecyclerView) main.findViewById(R.id.rv_search_project)).getAdapter();
        // 课程页（普通 Fragment）一创建就加载；项目页（懒加载）未显示前不加载
        waitUntil(() -> courses.getAdapter().getItemCount() > 0);
        assertTrue(projects.getData().isEmpty());
        TabLayout tabs = main.findViewById(R.id.tab_multi_search);
        tabs.getTabAt(1).select();
        idle();
        waitUntil(() -> !projects.getData().isEmpty());
        List<?> loaded = projects.getData();
        // 切走再切回：不再加载（没有新的加载框，列表还是那一份）
        tabs.getTabAt(2).select();
        idle();
        // Waits until the dialog shown during the switch to the third tab has closed, so the check
        // after switching back can only see a dialog opened by that switch.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tabs.getTabAt(1).select();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // assertSame shows the adapter still holds the very same list object, so no reload
        // replaced the data.
        assertSame(loaded, projects.getData());
    }

    @Test
    public void confirmDialogButtons() {
        MainActivity main = signIn();
        tab(main, 4);
        click(main, R.id.linear_exit_login);
        UserPageFragment mine = (UserPageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserPageFragment).findFirst().get();
        // The dialog fragment is looked up by its exit_login tag in the user page's child fragment
        // manager.
        Dialog dialog = ((Material2Dialog) mine.getChildFragmentManager().findFragmentByTag("exit_login")).getDialog();
        // 按参数：不显示标题，按钮文字与确定键颜色
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_md2_title).getVisibility());
        Button sure = dialog.findViewById(R.id.btn_md2_dialog_sure);
        assertEquals("确定", sure.getText().toString());
        assertEquals(0xFF1890FF, sure.getCurrentTextColor());
        // 取消：关闭对话框，仍是登录状态
        dialog.findViewById(R.id.btn_md2_dialog_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancel also removes the fragment, so the tag no longer resolves. The stored token stays
        // non-empty, and no activity is started.
        assertNull(mine.getChildFragmentManager().findFragmentByTag("exit_login"));
        assertFalse(SharedPreUtils.getInstance().getUserToken().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeBannerCyclesWithIndicator() {
        MainActivity main = signIn();
        RecyclerView banner = main.findViewById(R.id.rcv_banner);
        LinearLayout dots = main.findViewById(R.id.ll_banner_circle_indicator);
        // 两张轮播图：两个圆点，第一个选中
        waitUntil(() -> dots.getChildCount() == 2);
        // 首页其余请求都回来后再走时钟（列表刷新会打断轮播的滚动）
        TestSupport.waitForNetwork();
        // The white indicator marks the current banner, and grey marks the others.
        assertEquals(R.drawable.shape_indicator_white_radius, resId(dots.getChildAt(0)));
        assertEquals(R.drawable.shape_indicator_gray_radius, resId(dots.getChildAt(1)));
        // 5 秒后自动切到第二张，圆点跟着变
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Position 1 fully visible means the carousel has moved to the second image, and the two
        // dots have swapped drawables with it.
        assertEquals(1, ((LinearLayoutManager) banner.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals(R.drawable.shape_indicator_gray_radius, resId(dots.getChildAt(0)));
        assertEquals(R.drawable.shape_indicator_white_radius, resId(dots.getChildAt(1)));
    }
}
