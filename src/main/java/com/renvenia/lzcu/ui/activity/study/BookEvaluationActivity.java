/*
 * Displays a vertical list built in initData from six fixed strings, with no network request; the
 * navigation bar's back button closes the screen and its other callbacks do nothing.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.os.Bundle;
import android.view.View;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.adapter.BookEvaluationAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookEvaluationActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {

    private NavigationBarLayout navigationBarLayout;
    private BaseRecyclerView recyclerView;
    private BookEvaluationAdapter evaluationAdapter;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_book_evaluation;
    }

    @Override
    protected void initView() {
        navigationBarLayout = (NavigationBarLayout) findViewById(R.id.nav_bar_book_evaluation);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_book_evaluation);
        // The layout manager is set here in initView, before initData binds the adapter to this
        // RecyclerView.
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<String> stringList = new ArrayList<>();
        stringList.add("这是第一个");
        stringList.add("这是第二个");
        stringList.add("这是第三个");
        stringList.add("这是第四个");
        stringList.add("这是第五个");
        stringList.add("这是第六个");
        // The adapter receives its list at construction, so the rows show as soon as it is bound
        // to the RecyclerView.
        evaluationAdapter = new BookEvaluationAdapter(stringList);
        evaluationAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

}
