/*
 * Shows one received message: sender avatar, nickname, time, title and text in a list header, with
 * its images in a three-column grid below. The message id comes from the "keyId" extra and is used
 * for the detail request and the delete request. The detail response also fills the sender fields
 * that the reply button passes to WriteEmailActivity. Leaving by back or after a successful delete
 * reports RESULT_OK to the caller.
 */
package com.renvenia.lzcu.ui.activity.user_center.email;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.EmailDetailData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.common.PicturePreviewActivity;
import com.renvenia.lzcu.ui.adapter.ImageAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EmailDetailActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;

    private CircleImageView avatar;
    private DpTextView nickName,time,title,content;
    private DpTextView reply,delete;
    private ImageAdapter imageAdapter;

    /**
     * Read from the "keyId" extra in initData; used by getEmailDetail and deleteEmail.
     */
    private String emailId;
    /**
     * Sender name and avatar URL, filled when the detail loads and passed to the reply screen.
     */
    private String name,avatarUrl;
    /**
     * Sender user id and role from the detail response; stay 0 until it loads.
     */
    private int userId,role;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_email_detail;
    }

    @Override
    protected void initView() {
        navigationBarLayout = (NavigationBarLayout) findViewById(R.id.nav_bar_email_detail);
        reply = (DpTextView) findViewById(R.id.tv_reply_email_detail);
        delete = (DpTextView) findViewById(R.id.tv_delete_email_detail);
        recyclerView  = (BaseRecyclerView) findViewById(R.id.rv_email_detail);
        // Images are laid out three per row.
        recyclerView.setLayoutManager(RecyclerUtils.getStaggeredGridLayoutManager(3));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        emailId = getStringExtra("keyId");
        // The adapter starts empty and gets its header before the request, so the header's text
        // and avatar views already exist when onSuccess writes to them.
        imageAdapter = new ImageAdapter(null);
        imageAdapter.bindToRecyclerView(recyclerView);
        imageAdapter.addHeaderView(generateHeaderView());
        getEmailDetail();
    }

    private void getEmailDetail(){
        showLoadingDialog();
        UserApiIo.getInstance().getEmailDetail(emailId, new APIRequestCallback<EmailDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(EmailDetailData res) {
                name = res.getData().getSend_nick();
                nickName.setText(res.getData().getSend_nick());
                time.setText(res.getData().getSend_time());
                title.setText(res.getData().getTitle());
                content.setText(res.getData().getContent());
                avatarUrl = res.getData().getSend_avatar();
                userId = res.getData().getSend_uid();
                role = res.getData().getSend_role();
                GlideUtils.loadAvatar(EmailDetailActivity.this,avatar,res.getData().getSend_avatar());
                // Replaces only the image items; the header with the sender details stays in
                // place.
                imageAdapter.setNewData(res.getData().getImg());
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

    private View generateHeaderView(){
        // Inflated without a parent; the adapter attaches it as the list header.
        View view = getLayoutInflater().inflate(R.layout.header_email_detail,null,false);
        avatar = (CircleImageView) view.findViewById(R.id.avatar_sender);
        nickName = (DpTextView) view.findViewById(R.id.nickname_sender);
        time = (DpTextView) view.findViewById(R.id.send_time_email_detail);
        title = (DpTextView) view.findViewById(R.id.title_email_detail);
        content = (DpTextView) view.findViewById(R.id.content_email_detail);
        return  view;
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        reply.setOnClickListener(this);
        delete.setOnClickListener(this);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(EmailDetailActivity.this, PicturePreviewActivity.class);
                // The adapter's image URLs are copied into an ArrayList so they can go into the
                // Intent as one extra, together with the clicked position.
                ArrayList<String> list = new ArrayList<>(imageAdapter.getData());
                intent.putExtra("keyUrl", list);
                intent.putExtra("keyPos", position);
                intent.putExtra("showTop", false);
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_reply_email_detail:
                // The reply screen gets the sender's name, avatar, id and role, taken from the
                // last loaded detail.
                Intent intent = new Intent(this,WriteEmailActivity.class);
                intent.putExtra("keyName",name);
                intent.putExtra("keyUrl",avatarUrl);
                intent.putExtra("keyUserId",userId);
                intent.putExtra("keyRole",role);
                startActivity(intent);
                break;

            case R.id.tv_delete_email_detail:
                deleteEmail();
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        // The back button and system back both set RESULT_OK before finishing, so the caller gets
        // the same result either way.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    private void deleteEmail(){
        showLoadingDialog("删除中");
        // The delete API takes a JSON array of ids, so the single id is wrapped in a list, e.g.
        // emailId "42" is sent as ["42"].
        List<String> list = new ArrayList<>();
        list.add(emailId);
        UserApiIo.getInstance().deleteEmail(JSONArray.toJSONString(list), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                ToastUtils.showShort("删除成功");
                // Only a successful delete closes the screen; on error a toast is shown and the
                // message stays open.
                setResult(RESULT_OK);
                finish();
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
