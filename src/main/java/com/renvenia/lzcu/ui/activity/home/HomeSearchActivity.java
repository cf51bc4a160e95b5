/*
 * Search entry screen: it lists hot keywords from UserApiIo in a two-column grid and starts
 * MultiSearchActivity with a keyword under "key_keyWord". A keyword comes from a tapped grid item,
 * the keyboard's search action, or the search icon. The last two share the same rule: empty input
 * shows a toast and nothing opens. The cancel view closes the screen.
 */
package com.renvenia.lzcu.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.HotSearchData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.MultiSearchActivity;
import com.renvenia.lzcu.ui.adapter.homepage.HotTopicAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

public class HomeSearchActivity extends BaseTranBarActivity {

    private AppCompatEditText etSearch;
    private AppCompatImageView imgSearch;
    private DpTextView cancel;
    private HotTopicAdapter topicAdapter;
    private BaseRecyclerView baseRecyclerView;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        imgSearch = findViewById(R.id.img_search);
        cancel = findViewById(R.id.cancel_search);
        baseRecyclerView = findViewById(R.id.rv_hot_topic);
        // Hot keywords are laid out two per row.
        baseRecyclerView.setLayoutManager(RecyclerUtils.getVerticalGridLayout(this, 2));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topicAdapter = new HotTopicAdapter(null);
        topicAdapter.bindToRecyclerView(baseRecyclerView);

        getHotKeys();
    }

    private void getHotKeys() {
        UserApiIo.getInstance().getHotSearch(new APIRequestCallback<HotSearchData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(HotSearchData res) {
                // If the server returns no keywords, the grid keeps its earlier content, empty at
                // first.
                if (!CommonUtils.isEmptyList(res.getData())) {
                    topicAdapter.setNewData(res.getData());
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initListener() {
        // widgetClick handles the ids of these two views.
        cancel.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HomeSearchActivity.this, MultiSearchActivity.class);
                // A tapped hot keyword is sent exactly as the server gave it, without trimming.
                intent.putExtra("key_keyWord", topicAdapter.getData().get(position).getKeyword());
                startActivity(intent);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is checked before trimming, and the trimmed text is what is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                        ToastUtils.showShort("请输入搜索内容");
                    } else {
                        Intent intent = new Intent(HomeSearchActivity.this, MultiSearchActivity.class);
                        intent.putExtra("key_keyWord", etSearch.getEditableText().toString().trim());
                        startActivity(intent);
                    }
                    // Returning true consumes the search action; any other editor action returns
                    // false and gets its default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_search:
                finish();
                break;
            // Applies the same empty check and trimmed extra as the keyboard search action, so the
            // two paths must be kept in step.
            case R.id.img_search:
                if (StringUtils.isEmpty(etSearch.getEditableText().toString())) {
                    ToastUtils.showShort("请输入搜索内容");
                } else {
                    Intent intent = new Intent(HomeSearchActivity.this, MultiSearchActivity.class);
                    intent.putExtra("key_keyWord", etSearch.getEditableText().toString().trim());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
