/*
 * Shows paged course search results for a keyword, with a popup filter by subject category, and
 * opens a course detail page when an item is tapped. initData sends the first request right away
 * and then fills an ordered map from category label to category code. Choosing a filter turns the
 * selected position into a label and a code, resets paging and reloads. refreshList reloads at
 * once while the fragment is resumed; otherwise it sets needRefresh so onResume performs the
 * reload. getCourseList reads keyword, curMajor and curPage, and its callback updates count and
 * the adapter's load-more state.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.SearchCourseData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.CourseDetailActivity;
import com.renvenia.lzcu.ui.adapter.SearchCourseAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.FilterPopup;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchCourseFragment extends BaseFragment implements FilterPopup.onFilterClickListener{

    private String keyword;
    private LinearLayout filterLinear;
    private DpTextView tvFilter;
    private BaseRecyclerView recyclerView;
    private SearchCourseAdapter courseAdapter;

    /**
     * Created on the first filter click and reused afterwards.
     */
    private FilterPopup filterPopup;
    /**
     * Position of the selected filter entry, also passed to the popup so it can show the current
     * choice.
     */
    private int curFilter=0;
    /**
     * Bumped before each load-more request and rolled back when that request fails.
     */
    private int curPage=1;
    /**
     * Running total of courses received since the last paging reset.
     */
    private int count=0;
    /**
     * LinkedHashMap keeps insertion order, so popup position i matches the i-th entry put in
     * initData.
     */
    private Map<String,String> map=new LinkedHashMap<>();
    /**
     * An empty value means no category filter is sent.
     */
    private String curMajor="";
    /**
     * Set when refreshList runs while the fragment is not resumed, and consumed in onResume.
     */
    private boolean needRefresh=false;

    public static SearchCourseFragment newInstance(String keyWord) {
        Bundle args = new Bundle();
        args.putString("key_keyWord", keyWord);
        SearchCourseFragment fragment = new SearchCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_search_course;
    }

    @Override
    protected void initView(View mView) {
        filterLinear=mView.findViewById(R.id.filter_linear_search_course);
        tvFilter=mView.findViewById(R.id.course_filter_search);

        recyclerView=mView.findViewById(R.id.rv_search_course);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        keyword=getStringArguments("key_keyWord");

        courseAdapter=new SearchCourseAdapter(null);
        courseAdapter.bindToRecyclerView(recyclerView);
        // This first request goes out before the map is filled, which does no harm because
        // curMajor is still empty.
        getCourseList();

        // Position 0 is the "all" entry; onFilterSelect turns it into an empty curMajor instead of
        // sending its code.
        map.put("全部专业","0");
        map.put("计算机","10000");
        map.put("外语","10001");
        map.put("管理学","10002");
        map.put("哲学","10003");
        map.put("经济学","10004");
        map.put("法学","10005");
        map.put("教育教学","10006");
        map.put("文学文化","10007");
        map.put("历史","10008");
        map.put("理学","10009");
        map.put("工学","10010");
        map.put("农林园艺","10011");
        map.put("医药卫生","10012");
        map.put("艺术设计","10013");
        map.put("其他","99999");
    }

    @Override
    protected void listener() {
        filterLinear.setOnClickListener(this);
        courseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested after 1500 ms; curPage advances only when the delayed
                // task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getCourseList();
                    }
                },1500);
            }
        },recyclerView);
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mContext, CourseDetailActivity.class);
                // Both cid and pid of the tapped course are passed to the detail screen.
                intent.putExtra("keyId",courseAdapter.getData().get(position).getCid());
                intent.putExtra("keyProjectId",courseAdapter.getData().get(position).getPid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId()==R.id.filter_linear_search_course){
            if (filterPopup==null){
                filterPopup=new FilterPopup(2);
                filterPopup.setFilterClickListener(this);
            }
            filterPopup.showFilterPopup(filterLinear,mContext,curFilter);
        }
    }

    @Override
    public void onFilterSelect(int selectPosition) {
        curFilter=selectPosition;
        // Example: position 1 gives the key "计算机", so the label shows that text and curMajor
        // becomes "10000"; position 0 gives an empty curMajor.
        List<String> keys=new ArrayList<>(map.keySet());
        tvFilter.setText(keys.get(curFilter));
        curMajor=curFilter==0?"":map.get(keys.get(curFilter));
        // Resetting page and count makes the response replace the list.
        curPage=1;
        count=0;
        getCourseList();
    }

    private void getCourseList(){
        // Pages hold 10 courses when no category is set and 100 when one is set.
        UserApiIo.getInstance().searchCourse(keyword, curMajor, curPage, TextUtils.isEmpty(curMajor) ? 10 : 100,
                new APIRequestCallback<SearchCourseData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(SearchCourseData res) {
                        if (!CommonUtils.isEmptyList(res.getData().getCourses())){
                            // Only non-empty pages add to count.
                            count+=CommonUtils.getListSize(res.getData().getCourses());
                            if (curPage==1){
                                courseAdapter.setNewData(res.getData().getCourses());
                            }else{
                                courseAdapter.addData(res.getData().getCourses());
                            }
                            // Paging ends once the accumulated count reaches the server's total;
                            // otherwise the adapter is told another page may follow.
                            if (count>=res.getData().getCount()){
                                courseAdapter.loadMoreEnd(true);
                            }else{
                                courseAdapter.loadMoreComplete();
                            }
                        }else{
                            // An empty first page clears the list; an empty later page changes
                            // nothing.
                            if (curPage==1){
                                courseAdapter.setNewData(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // On a failed later page, curPage is rolled back so the next load-more
                        // asks for the same page again.
                        if (curPage>1){
                            curPage--;
                            courseAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void refreshList(String keyWord){
        keyword=keyWord;
        // While resumed, paging resets and the list reloads at once; otherwise the reload waits
        // for onResume.
        if (isResumed()){
            curPage=1;
            count=0;
            getCourseList();
        }else{
            needRefresh=true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The deferred reload uses the keyword from the latest refreshList call, and clearing the
        // flag stops later resumes from reloading again.
        if (needRefresh){
            curPage=1;
            count=0;
            getCourseList();
            needRefresh=false;
        }
    }
}
