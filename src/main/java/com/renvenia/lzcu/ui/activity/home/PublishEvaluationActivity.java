/*
 * Screen for posting a star rating with a written evaluation. initData reads keyType and keyId
 * from the launch intent. The navigation bar's edit action then sends the star value and trimmed
 * text through UserApiIo.publishEvaluation while a loading dialog shows. On success it shows a
 * toast, returns RESULT_OK, posts CommonEvent(4) on the default EventBus and closes; on error it
 * shows the message from the error tuple and stays open.
 */
package com.renvenia.lzcu.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.cb.ratingbar.CBRatingBar;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description :    发布评论页面
 */
public class PublishEvaluationActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {


    private NavigationBarLayout navigationBarLayout;
    private CBRatingBar ratingBar;
    private AppCompatEditText etComment;
    /**
     * Read from keyType; the values 1 and 2 decide which id slot the request fills, as traced in
     * onEditClick.
     */
    private int type;
    private String id;


    @Override
    public int getTranBarResID() {
        return R.layout.activity_publish_evaluation;
    }

    @Override
    protected void initView() {
        navigationBarLayout = (NavigationBarLayout) findViewById(R.id.nav_bar_release_evaluation);
        ratingBar = (CBRatingBar) findViewById(R.id.ratingBar_evaluation);
        etComment = (AppCompatEditText) findViewById(R.id.et_evaluation);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntExtra("keyType");
        id = getStringExtra("keyId");
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {
        // The rating is sent as the String form of the bar's star progress, and the comment is
        // trimmed but not checked for being empty.
        String rate = String.valueOf(ratingBar.getStarProgress());
        String comment = etComment.getEditableText().toString().trim();
        showLoadingDialog();
        // type 1 sends "2" with id in the fourth argument and "" in the fifth. Type 2 sends "1"
        // with "" then id. Any other type sends "1" and two empty strings, so id is not sent.
        UserApiIo.getInstance().publishEvaluation(type == 1 ? "2" : "1", rate, comment, type == 1 ? id : "", type == 2 ? id : "", new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                ToastUtils.showShort("发布成功");
                // The result is set before finish, so a caller that started this screen for a
                // result sees RESULT_OK.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new CommonEvent(4));
                finish();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // The loading dialog opened before the request is closed here rather than in
                // onSuccess or onError.
                dismissDialog();
            }
        });
    }
}
