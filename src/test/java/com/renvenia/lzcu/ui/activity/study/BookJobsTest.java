/*
 * Exercises the bookshelf, book introduction, PDF reader and note flows of the signed-in app,
 * using find, tap, text and studyTab from VideoMaterialJobsTest and rv from HomeJobsTest. The
 * static helpers at the bottom chain together: bookshelfOnStudyTab or introFromPool reach an
 * introduction page, startReading builds the reader from the Intent that page started for a
 * result, openNotes and closeNotes show and cancel the notes DialogFragment, and backAndSaved
 * checks that the reader closes with RESULT_OK. Server results arrive asynchronously, so most
 * checks poll through TestSupport.waitUntil instead of asserting at once.
 */
package com.renvenia.lzcu.ui.activity.study;

import static com.renvenia.lzcu.ui.activity.study.VideoMaterialJobsTest.find;
import static com.renvenia.lzcu.ui.activity.study.VideoMaterialJobsTest.studyTab;
import static com.renvenia.lzcu.ui.activity.study.VideoMaterialJobsTest.tap;
import static com.renvenia.lzcu.ui.activity.study.VideoMaterialJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.ui.activity.home.HomeJobsTest;
import com.renvenia.lzcu.ui.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * 书架、图书简介、阅读与笔记
 */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    @Test
    public void bookshelfSearchAndRemove() {
        MainActivity main = bookshelfOnStudyTab();
        // The shortcut on the study page opens the full bookshelf list.
        main.findViewById(R.id.bookshelf_more).performClick();
        MyBookListActivity shelf = TestSupport.open(MyBookListActivity.class);
        View list = shelf.findViewById(R.id.rv_book_list);
        // Both books must be listed before editing starts, or the later searches and taps would
        // find nothing.
        TestSupport.waitUntil(() -> find(list, "机器学习导论") != null && find(list, "Python 编程入门") != null);
        // 选中一本后返回退出编辑：这次的选择不带到下次编辑
        NavigationBarLayout nav = shelf.findViewById(R.id.nav_bar_book_list);
        // The first press on the navigation bar's edit text enters edit mode.
        nav.getmEditTextView().performClick();
        tap(list, "机器学习导论");
        shelf.onBackPressed();
        TestSupport.type(shelf, R.id.et_book_list, "Python");
        TestSupport.click(shelf, R.id.img_search_book_list);
        // The search filters the list, so the test waits for the non-matching book to disappear.
        TestSupport.waitUntil(() -> find(list, "机器学习导论") == null);
        assertNotNull(find(list, "Python 编程入门"));
        // 编辑：不选就移除被拒绝；选中后移除，书架和学习页都不再有它
        nav.getmEditTextView().performClick();
        // In edit mode the same button reads remove, and pressing it with nothing selected only
        // shows a toast.
        assertEquals("移除", String.valueOf(nav.getmEditTextView().getText()));
        nav.getmEditTextView().performClick();
        assertEquals("请选择书籍", TestSupport.lastToast());
        tap(list, "Python 编程入门");
        nav.getmEditTextView().performClick();
        TestSupport.waitUntil(() -> "移除成功".equals(TestSupport.lastToast()));
        // After a successful removal the button goes back to edit.
        assertEquals("编辑", String.valueOf(nav.getmEditTextView().getText()));
        TestSupport.waitUntil(() -> find(list, "Python 编程入门") == null);
        // 学习页书架行被 notifyItemChanged 换成新行（旧行动画后回收），每次重新找
        TestSupport.waitUntil(() -> {
            View books = main.findViewById(R.id.rv_bookshelf_study_page);
            return find(books, "Python 编程入门") == null && find(books, "机器学习导论") != null;
        });
    }

    @Test
    public void bookIntroductionAddsToShelf() {
        MainActivity main = TestSupport.signIn();
        BookIntroductionActivity intro = introFromPool(main, "教育心理学");
        assertEquals("作者：张华", text(intro, R.id.author_book_introduction));
        assertEquals("加入书架", text(intro, R.id.action_name_book_introduction));
        // The same action button adds the book to the shelf; its label then turns into start
        // reading.
        TestSupport.click(intro, R.id.action_linear_book_introduction);
        TestSupport.waitUntil(() -> "加入成功".equals(TestSupport.lastToast()));
        assertEquals("开始阅读", text(intro, R.id.action_name_book_introduction));
        // A freshly opened introduction for the same book also shows start reading, so the added
        // state outlasts the first page.
        BookIntroductionActivity again = introFromPool(main, "教育心理学");
        assertEquals("开始阅读", text(again, R.id.action_name_book_introduction));
        BookReaderActivity reader = startReading(again);
        NavigationBarLayout nav = reader.findViewById(R.id.nav_bar_read_book);
        // The reader's title comes from the book name carried in the Intent.
        assertEquals("教育心理学", String.valueOf(nav.getmTitleTextView().getText()));
    }

    @Test
    public void readBookWithNotesAndProgress() {
        MainActivity main = bookshelfOnStudyTab();
        tap(main.findViewById(R.id.rv_bookshelf_study_page), "机器学习导论");
        BookIntroductionActivity intro = TestSupport.open(BookIntroductionActivity.class);
        BookReaderActivity reader = startReading(intro);
        PDFView pdf = reader.findViewById(R.id.pdf_preview);
        // 读到第 2 页（read_page），本页有一条种子笔记
        TestSupport.waitUntil(() -> pdf.getPageCount() == 4);
        assertEquals(1, pdf.getCurrentPage());
        View notes = openNotes(reader);
        assertEquals("第2页·笔记列表", text(notes, R.id.note_list_title));
        TestSupport.waitUntil(() -> find(notes, "交叉验证：把数据分成 k 份轮流做测试集。") != null);
        closeNotes(reader);
        // 翻到第 3 页写笔记：空内容被拒绝
        swipeLeft(pdf);
        assertEquals(2, pdf.getCurrentPage());
        TestSupport.click(reader, R.id.img_more_action_read_book);
        TestSupport.click(reader, R.id.write_note_linear);
        TestSupport.click(reader, R.id.tv_save_note);
        assertEquals("请输入笔记内容", TestSupport.lastToast());
        // The uptime suffix makes the note text unique, so find cannot match a note left by an
        // earlier run.
        String mine = "线性模型笔记 " + SystemClock.uptimeMillis();
        TestSupport.type(reader, R.id.et_my_note, mine);
        TestSupport.click(reader, R.id.tv_save_note);
        TestSupport.waitUntil(() -> "添加成功".equals(TestSupport.lastToast()));
        // 第 3 页的笔记：有我的，没有第 2 页的；删掉后再打开不再有
        View page3 = openNotes(reader);
        assertEquals("第3页·笔记列表", text(page3, R.id.note_list_title));
        TestSupport.waitUntil(() -> find(page3, mine) != null);
        assertNull(find(page3, "交叉验证：把数据分成 k 份轮流做测试集。"));
        View row = find(page3, mine);
        // Climbs from the matched text view through its parents until it reaches a view containing
        // the delete button, which is the note's row.
        while (row.findViewById(R.id.img_delete_note) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_delete_note).performClick();
        TestSupport.waitUntil(() -> find(page3, mine) == null);
        closeNotes(reader);
        View reopened = openNotes(reader);
        TestSupport.waitUntil(() -> find(reopened, "第3页·笔记列表") != null);
        // Absence cannot be polled for, so one second of real time passes first to let the
        // reopened list finish loading.
        idleFor(1000);
        assertNull(find(reopened, mine));
        closeNotes(reader);
        // 返回：保存进度后关闭；再从书架打开，从第 3 页开始
        backAndSaved(reader);
        tap(main.findViewById(R.id.rv_bookshelf_study_page), "机器学习导论");
        PDFView again = startReading(TestSupport.open(BookIntroductionActivity.class)).findViewById(R.id.pdf_preview);
        TestSupport.waitUntil(() -> again.getPageCount() == 4 && again.getCurrentPage() == 2);
    }

    /** 保存进度失败（服务器上没有这本书）时按返回不关闭阅读页 */
    @Test
    public void backKeepsReaderOpenWhenSavingFails() {
        TestSupport.signIn();
        // Book id 99 is unknown to the server, so saving progress fails; the reader is built
        // directly from this Intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class)
                .putExtra("keyName", "不存在的书").putExtra("keyId", "99").putExtra("keyUrl", "/ebook/b1.pdf");
        BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
        reader.onBackPressed();
        // Real time passes so the failing save response can arrive before isFinishing is checked.
        idleFor(2000);
        assertFalse(reader.isFinishing());
    }

    /** 书的文件打不开时关掉加载框并提示 */
    @Test
    public void missingBookFileIsToasted() {
        TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class)
                .putExtra("keyName", "缺失的书").putExtra("keyId", "1").putExtra("keyUrl", "/ebook/none.pdf");
        Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
        TestSupport.waitUntil(() -> "加载失败".equals(TestSupport.lastToast()));
        // The loading dialog must already be dismissed once the failure toast shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------- 本类的小工具 ----------

    /** 学习 tab 滚到书架一块 */
    static MainActivity bookshelfOnStudyTab() {
        MainActivity main = studyTab();
        RecyclerView page = main.findViewById(R.id.rv_study_page);
        // The bookshelf block is at the end of the study list; once it is scrolled into view, the
        // test waits for its shortcut view to be bound.
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> main.findViewById(R.id.bookshelf_more) != null);
        return main;
    }

    /** 资源池 → 图书 tab → 点开一本书的简介，等详情加载 */
    static BookIntroductionActivity introFromPool(MainActivity main, String name) {
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(1).performClick();
        tap(main, "图书");
        // 像用户一样等本 tab 的列表出来再搜索：它若晚于搜索结果到达，会用全部图书盖掉搜索结果
        RecyclerView books = HomeJobsTest.rv(main, R.id.rv_search_books, 1);
        TestSupport.type(main, R.id.et_search_multi, name);
        TestSupport.click(main, R.id.img_search_multi);
        tap(books, name);
        BookIntroductionActivity intro = TestSupport.open(BookIntroductionActivity.class);
        TestSupport.waitUntil(() -> name.equals(text(intro, R.id.name_book_introduction)));
        return intro;
    }

    /** 简介页“开始阅读”（等详情加载后），打开阅读页 */
    static BookReaderActivity startReading(BookIntroductionActivity intro) {
        TestSupport.waitUntil(() -> "开始阅读".equals(text(intro, R.id.action_name_book_introduction)));
        TestSupport.click(intro, R.id.action_linear_book_introduction);
        // peek leaves the Intent in place; its component is checked, and the reader is then built
        // from it by hand because Robolectric does not launch it.
        ShadowActivity.IntentForResult started = shadowOf(intro).peekNextStartedActivityForResult();
        assertEquals(BookReaderActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookReaderActivity.class, started.intent).setup().get();
    }

    /** 阅读页按返回：等它保存进度后带 RESULT_OK 关闭 */
    static void backAndSaved(BookReaderActivity reader) {
        reader.onBackPressed();
        TestSupport.waitUntil(reader::isFinishing);
        // The shadow exposes the result code set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
    }

    /** 更多 → 查看笔记，返回笔记弹窗的视图 */
    static View openNotes(BookReaderActivity reader) {
        TestSupport.click(reader, R.id.img_more_action_read_book);
        TestSupport.click(reader, R.id.watch_note_linear);
        // The dialog window's decor view is returned, so find searches only the dialog's contents.
        return notes(reader).getDialog().getWindow().getDecorView();
    }

    static DialogFragment notes(BookReaderActivity reader) {
        // Looks up the notes dialog by the tag it is added under.
        return (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("add_custom_Service");
    }

    /** 点弹窗外关闭笔记列表 */
    static void closeNotes(BookReaderActivity reader) {
        // Cancelling acts like a tap outside the dialog; idling lets the dismissal finish before
        // the next step.
        notes(reader).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 向左滑一页 */
    static void swipeLeft(View v) {
        // One gesture with a shared down time: down at 80% of the width, a move to 50%, then up at
        // 20%, all at mid height and 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.8f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, v.getWidth() * 0.5f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, v.getWidth() * 0.2f, y, 0));
        // Idling lets the PDF view handle the fling before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Unlike looper-clock idling, this lets real wall-clock time pass while idling the main
        // looper every 20 ms, so results posted from other threads are handled as they arrive.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError so the test fails instead of silently
                // stopping the wait.
                throw new AssertionError(e);
            }
        }
    }
}
