/*
 * Shows one e-book's name, cover, author, reader count and description, fetched by the id in the
 * intent, and drives a single action button whose meaning follows curStatus. While curStatus is 0
 * the button calls addBook and, on success, switches to the read state. Otherwise it opens
 * BookReaderActivity through an activity-result launcher, and an OK result calls getBookDetail
 * again so the page and progress fields are refreshed. The activity registers with EventBus in
 * initListener and unregisters in onDestroy.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.BookDetailData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookIntroductionActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;

    private DpTextView name;
    private AppCompatImageView bookCover;
    private DpTextView author;
    private DpTextView count;
    private DpTextView description;

    private AppCompatImageView imgAction;
    private DpTextView actionText;
    private LinearLayoutCompat actionLinear;

    private String bookName;
    private String bookUrl;
    private String bookId;
    /**
     * Last page read, from last_read_page, passed to the reader as keyPos.
     */
    private int lastPage;
    /**
     * Value of read_page from the response, passed to the reader as keyProgress.
     */
    private int curProgress;
    /**
     * Copy of is_join_stu_book: 0 makes the button add the book to the shelf, and any other value
     * makes it open the reader.
     */
    private int curStatus = 0;
    /**
     * Set in initListener and used by widgetClick to open the reader and receive its result.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    @Override
    protected void initView() {
        navigationBarLayout = (NavigationBarLayout) findViewById(R.id.nav_bar_book_introduction);
        name = (DpTextView) findViewById(R.id.name_book_introduction);
        bookCover = (AppCompatImageView) findViewById(R.id.cover_book_introduction);
        author = (DpTextView) findViewById(R.id.author_book_introduction);
        count = (DpTextView) findViewById(R.id.read_count_book_introduction);
        description = (DpTextView) findViewById(R.id.description_book_introduction);
        imgAction = (AppCompatImageView) findViewById(R.id.action_icon_book_introduction);
        actionText = (DpTextView) findViewById(R.id.action_name_book_introduction);
        actionLinear = (LinearLayoutCompat) findViewById(R.id.action_linear_book_introduction);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bookId = getStringExtra("keyId");
        getBookDetail();
    }

    private void getBookDetail() {
        UserApiIo.getInstance().getBookDetail(bookId, new APIRequestCallback<BookDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BookDetailData res) {
                bookName = res.getData().getEbook_name();
                bookUrl = res.getData().getEbook_url();
                name.setText(res.getData().getEbook_name());
                // Stored along with the name and URL so the reader can be launched later without
                // another request.
                lastPage = res.getData().getLast_read_page();
                curProgress = res.getData().getRead_page();
                // The response's image path is appended to a fixed host to form the full cover
                // URL.
                Glide.with(bookCover).load("https://www.study-portal.example" + res.getData().getEbook_img()).into(bookCover);
                SpannableStringBuilder mBuilder = new SpannableStringBuilder();
                mBuilder.append("作者：").append(res.getData().getAuthor());
                author.setText(mBuilder);
                mBuilder.clear();
                mBuilder.append(String.valueOf(res.getData().getRead_count())).append("人读过");
                count.setText(mBuilder);
                description.setText(res.getData().getEbook_desc());
                // Stored alongside the label chosen below, so widgetClick takes the same branch
                // the button text shows.
                curStatus = res.getData().getIs_join_stu_book();
                if (res.getData().getIs_join_stu_book() == 0) {
                    // 没有加入到书架
                    actionText.setText(getString(R.string.text_add_2_bookshelf));
                    imgAction.setImageResource(R.mipmap.icon_add_to_shelf);
                } else {
                    // 加入到书架
                    actionText.setText(getString(R.string.text_start_tp_read));
                    imgAction.setImageResource(R.mipmap.icon_start_to_read);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // Any failure closes the screen, since without the detail there is no name, URL or
                // shelf status to act on.
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
        navigationBarLayout.setOnNavgationBarClickListener(this);
        // The activity itself is the click listener for the action row, and widgetClick checks
        // that row's id.
        actionLinear.setOnClickListener(this);
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A result other than RESULT_OK leaves the shown detail and stored page
                        // values as they are.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            getBookDetail();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initListener, so the bus drops its
        // reference to this activity when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {

    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.action_linear_book_introduction) {
            if (curStatus == 0) {
                // 加入到书架
                addToShelf();
            } else {
                // 开始阅读
                Intent intent = new Intent(this, BookReaderActivity.class);
                intent.putExtra("keyName", bookName);
                intent.putExtra("keyUrl", bookUrl);
                intent.putExtra("keyId", bookId);
                intent.putExtra("keyPos", lastPage);
                intent.putExtra("keyProgress", curProgress);
                intentActivityResultLauncher.launch(intent);
            }
        }
    }

    private void addToShelf() {
        // The loading dialog opened here is closed in onComplete.
        showLoadingDialog();
        UserApiIo.getInstance().addBook(bookId, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                ToastUtils.showShort("加入成功");
                actionText.setText(getString(R.string.text_start_tp_read));
                imgAction.setImageResource(R.mipmap.icon_start_to_read);
                // Setting curStatus locally means the next click opens the reader without fetching
                // the detail again.
                curStatus = 1;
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

    @Override
    public int getTranBarResID() {
        return R.layout.activity_book_introduction;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

}
