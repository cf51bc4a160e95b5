/*
 * Shows a book as a PDF read from a remote stream, lets the reader write and view notes for a
 * page, and reports reading progress on leaving. initData opens the stream off the main thread and
 * hands it to the PDFView on the UI thread. Load and page-change callbacks then update lastPage
 * and curProgress, and from page 50 onward they use the shared countdown timer to confirm each
 * page was actually read. The timer listener is attached in initListener and reads timeCount,
 * which initData creates. The back key sends both page values to the server; notes are saved
 * against lastPage.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.dialog.NoteDialog;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.ToastUtils;
import com.renvenia.lzcu.utils.time.TimeCount;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLongPressListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BookReaderActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {
    private PDFView pdfView;
    private NavigationBarLayout navigationBarLayout;
    private FrameLayout popupFrame;
    private AppCompatImageView imgMore;
    private LinearLayout actionLinear;
    private LinearLayout addNoteLinear;
    private DpTextView tvSave;
    private NoteDialog noteDialog;
    private AppCompatEditText editText;
    private String bookId;
    /**
     * 1-based page now in view, seeded from the keyPos extra; notes and progress reports use it.
     */
    private int lastPage;//上次看到的位置
    /**
     * Furthest page accepted as read, 1-based; below page 50 it follows every page turn, and from
     * then on only a timer finish can move it.
     */
    private int curProgress;//当前阅读的进度
    private String bookUrl;

    /**
     * Largest jump, in pages past curProgress, that a timer finish still accepts as read.
     */
    private final int errorPage = 3;
    private TimeCount timeCount;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_book_reader;
    }

    @Override
    protected void initView() {
        pdfView = (PDFView) findViewById(R.id.pdf_preview);
        navigationBarLayout = (NavigationBarLayout) findViewById(R.id.nav_bar_read_book);
        imgMore = (AppCompatImageView) findViewById(R.id.img_more_action_read_book);
        popupFrame = (FrameLayout) findViewById(R.id.popup_frame);
        actionLinear = (LinearLayout) findViewById(R.id.more_action_linear);
        addNoteLinear = (LinearLayout) findViewById(R.id.add_note_linear);
        tvSave = (DpTextView) findViewById(R.id.tv_save_note);
        editText = (AppCompatEditText) findViewById(R.id.et_my_note);
        InputFilterUtil.setEditTextInhibitInputSpeChat(editText);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String bookName = getStringExtra("keyName");
        lastPage = getIntExtra("keyPos", 1);
        curProgress = getIntExtra("keyProgress", 1);
        bookId = getStringExtra("keyId");
        // One countdown of 10 000 ms ticking every 1 000 ms; only its finish is acted on, so a
        // page has to stay in view for the whole span to count.
        timeCount = new TimeCount(10 * 1000, 1000);
        navigationBarLayout.setNavBarTitle(bookName);
        //加载文件
        showLoadingDialog("加载中");
        // keyUrl is appended directly to the fixed host, so it needs its own leading slash.
        bookUrl = "https://www.reader.example" + getStringExtra("keyUrl");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Opening the URL blocks on the network, so it runs in doInBackground, and the
                    // view is only touched inside runOnUiThread.
                    InputStream inputStream = new URL(bookUrl).openStream();
                    // PDFView pages are 0-based, so a progress of 1, also the default when the
                    // extra is missing, opens the first page.
                    runOnUiThread(() -> pdfView.fromStream(inputStream)
                            .defaultPage(curProgress -1)
                            .enableSwipe(true)
                            .swipeHorizontal(true)
                            .pageSnap(true)
                            .autoSpacing(true)
                            .enableAnnotationRendering(true)
                            .enableAntialiasing(true)
                            .pageFling(true)
                            .pageFitPolicy(FitPolicy.WIDTH)
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                    dismissDialog();
                                    // A book resumed at page 50 or later starts timing the opening
                                    // page right away.
                                    if (curProgress >= 50) {
                                        timeCount.start();
                                    }
                                }
                            })
                            .onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {
                                    // Converts the library's 0-based page to 1-based.
                                    lastPage = page + 1;
                                    //页数不够，不需要验证
                                    if (lastPage < 50) {
                                        // Early pages are copied directly, so paging back from 30
                                        // to 10 also lowers curProgress to 10.
                                        curProgress = lastPage;
                                    } else {
                                        // Cancelling before starting restarts the full 10 s window
                                        // on every turn, so only the page the reader settles on
                                        // gets checked.
                                        timeCount.cancel();
                                        timeCount.start();
                                    }
                                }
                            })
                            .onLongPress(new OnLongPressListener() {
                                @Override
                                public void onLongPress(MotionEvent e) {

                                }
                            })
                            .load());
                } catch (IOException e) {
                    // Only an IOException from opening the stream lands here; the dialog is closed
                    // and the toast shown back on the UI thread.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissDialog();
                        ToastUtils.showShort("加载失败");
                    });
                }
                return null;
            }
        }.execute();
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        imgMore.setOnClickListener(this);
        popupFrame.setOnClickListener(this);
        findViewById(R.id.write_note_linear).setOnClickListener(this);
        findViewById(R.id.watch_note_linear).setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // timeCount is created in initData, so that must have run before this listener is set.
        timeCount.setCountDownListener(new TimeCount.MCountDownListener() {
            @Override
            public void onTimerTick(long millisUntilFinished) {

            }

            @Override
            public void onTimerFinish() {
                // Accepts lastPage only when it lies from curProgress to curProgress + 3. Example:
                // curProgress 60 and lastPage 62 give 59 <= 60 and 62 >= 60, so progress becomes
                // 62. lastPage 65 gives 62 <= 60, which is false, so progress stays 60. Any page
                // below 60 is rejected too.
                if (lastPage - errorPage <= curProgress && lastPage >= curProgress) {
                    curProgress = lastPage;
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_more_action_read_book:
                // popupFrame is the backdrop for the panels; tapping it, in the next case, hides
                // all of them and the keyboard.
                popupFrame.setVisibility(View.VISIBLE);
                actionLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.popup_frame:
                popupFrame.setVisibility(View.GONE);
                actionLinear.setVisibility(View.GONE);
                addNoteLinear.setVisibility(View.GONE);
                hideKeyboard(editText.getWindowToken());
                break;
            case R.id.watch_note_linear:
                popupFrame.setVisibility(View.GONE);
                actionLinear.setVisibility(View.VISIBLE);
                // The dialog is built once for this bookId and reused; refreshContent points it at
                // the page in view before each show.
                if (noteDialog == null) {
                    noteDialog = NoteDialog.newInstance(bookId);
                }
                noteDialog.refreshContent(lastPage);
                noteDialog.show(getSupportFragmentManager(), "add_custom_Service");
                break;
            case R.id.write_note_linear:
                actionLinear.setVisibility(View.GONE);
                addNoteLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_save_note:
                // getEditableText may return null, so it is checked before being read; empty text
                // only shows a prompt.
                if (editText.getEditableText() == null || StringUtils.isEmpty(editText.getEditableText().toString())) {
                    ToastUtils.showShort("请输入笔记内容");
                } else {
                    saveNote();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through updateProgress instead of the default close.
        updateProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches super, so the same progress report runs
        // instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updateProgress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateProgress() {
        // Sends the accepted progress together with the page in view. RESULT_OK and finish happen
        // only in onSuccess, so after an error the reader stays on this screen.
        UserApiIo.getInstance().updateProgress(curProgress, lastPage, bookId, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onBackClick(View v) {
        // The navigation bar's back arrow closes without reporting progress.
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    private void saveNote() {
        // The note text is sent with lastPage, so it is stored against the page in view.
        String title = editText.getEditableText().toString();
        showLoadingDialog("保存中");
        UserApiIo.getInstance().addBookNote(lastPage, bookId, title, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                // On success the input is cleared and the note panel and backdrop hidden; the
                // loading dialog is closed in onComplete, not here.
                ToastUtils.showShort("添加成功");
                editText.setText("");
                addNoteLinear.setVisibility(View.GONE);
                popupFrame.setVisibility(View.GONE);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
