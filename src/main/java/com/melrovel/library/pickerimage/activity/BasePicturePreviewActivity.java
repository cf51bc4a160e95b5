/*
 * Base screen that pages through image URLs passed in the launching intent, with one preview
 * fragment per URL, and leaves saving, reselecting, follow-up after deletion and going back to
 * subclasses. initData reads the extras and builds the fragment list that the nested adapter
 * serves, and initListener wires the save button and the page listener. onPageSelected keeps
 * mCurrentPosition and the indicator in step, and that position picks the URL to save or the entry
 * to delete. imgUrls and mFragments must stay index-aligned, because deletion removes the same
 * index from both before refreshing the pager.
 */
package com.melrovel.library.pickerimage.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.library.R;
import com.melrovel.library.pickerimage.fragment.PicturePreviewFragment;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.viewpager.HackyViewPager;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:图片预览，只要Activity继承该类，就可以进行图片简单预览效果
 */

public abstract class BasePicturePreviewActivity extends BaseTranBarActivity implements
        ViewPager.OnPageChangeListener{

    private TextView tv_preview_indicator;
    private TextView tv_preview_save;
    private HackyViewPager vp_pics_preview;

    /**
     * Shared with subclasses and changed in place by deletion; each index matches the fragment at
     * the same index in mFragments.
     */
    protected List<String> imgUrls;
    /**
     * Built in initData only when URLs exist, so it stays null when the intent brings none.
     */
    private List<PicturePreviewFragment> mFragments;
    /**
     * Index of the page on screen: seeded from the intent, updated by onPageSelected, and read by
     * both save and delete.
     */
    private int mCurrentPosition = 0;

    private FrameLayout topFrame;
    private LinearLayout bottom_linear;

    /**
     * Both come from the intent: showTop swaps the bottom bar for the top bar, and type picks the
     * more-actions offered (2 hides the button, 1 offers reselect, any other value offers delete).
     */
    private boolean showTop = false;
    private int type = -1;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initView() {
        tv_preview_indicator = (TextView) findViewById(R.id.tv_preview_indicator);
        tv_preview_indicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenSizeUtils.sp2dp(14));
        tv_preview_save = (TextView) findViewById(R.id.tv_preview_save);
        tv_preview_save.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenSizeUtils.sp2dp(14));
        vp_pics_preview = (HackyViewPager) findViewById(R.id.vp_pics_preview);
        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        bottom_linear = (LinearLayout) findViewById(R.id.bottom_linear);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mContext = this;
        // Missing extras leave the defaults: start page 0, no top bar and type -1.
        if (getIntent() != null) {
            imgUrls = getIntent().getStringArrayListExtra("keyUrl");
            mCurrentPosition = getIntent().getIntExtra("keyPos", 0);
            showTop = getIntent().getBooleanExtra("showTop", false);
            type = getIntExtra("type", -1);
        }

        // With no URLs the method stops here, so no adapter is set, the indicator keeps its layout
        // text and mFragments stays null.
        if (imgUrls == null || imgUrls.size() <= 0) {
            return;
        }

        // In top-bar mode the back and more buttons are wired and the bottom bar is hidden.
        if (showTop) {
            topFrame.setVisibility(View.VISIBLE);
            findViewById(R.id.img_back_preview_pics).setOnClickListener(this);
            if (type ==2) {
                //不可删除，隐藏
                findViewById(R.id.img_more_action).setVisibility(View.INVISIBLE);
            } else {
                //可删除
                findViewById(R.id.img_more_action).setOnClickListener(this);
            }
            bottom_linear.setVisibility(View.GONE);
        } else {
            topFrame.setVisibility(View.GONE);
        }

        // One fragment per URL, in the same order, which keeps the two lists index-aligned.
        mFragments = new ArrayList<>();
        for (int i = 0; i < imgUrls.size(); i++) {
            PicturePreviewFragment previewFragment = PicturePreviewFragment.newInstance(imgUrls.get(i));
            mFragments.add(previewFragment);
        }
        vp_pics_preview.setAdapter(new PictureViewPagerAdapter(getSupportFragmentManager()));
        vp_pics_preview.setCurrentItem(mCurrentPosition);
        // Set directly so the indicator is right even when no page-selected callback fires, as
        // with a start page of 0.
        setIndicator(mCurrentPosition);
    }


    @Override
    protected void initListener() {
        tv_preview_save.setOnClickListener(this);
        vp_pics_preview.addOnPageChangeListener(this);
    }


    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.tv_preview_save) {
            //保存图片
            if (CommonUtils.isArrayIndexOutOfBounds(imgUrls, mCurrentPosition)) {
                return;
            }
            // The URL under the current page goes to the subclass; an out-of-range position has
            // already returned above.
            String imgUrl = imgUrls.get(mCurrentPosition);
            doPreviewPictureSave(imgUrl);
        } else if (v.getId() == R.id.img_back_preview_pics) {
            //返回
            onBack();
        } else if (v.getId() == R.id.img_more_action) {
            //点击更多
            if (type == 1) {
                // Type 1 offers a single sheet item, which calls doImageReSelect.
                new ActionSheetDialog(this).builder()
                        .addSheetItem("\u91cd\u65b0\u9009\u62e9", new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                doImageReSelect();
                            }
                        })
                        .show();
            } else {
                // Any other type shows a red, cancelable confirm sheet whose item deletes the
                // current image.
                new ActionSheetDialog(this).builder()
                        .addSheetItem("\u786e\u8ba4\u5220\u9664", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //删除当前关联数据
                                        deleteCurImage();
                                    }
                                })
                        .setTitle("\u786e\u8ba4\u5220\u9664\u8be5\u5f20\u56fe\u7247?")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .show();
            }

        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the position used by save and delete in step with the visible page.
        mCurrentPosition = position;
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Serves fragments straight from mFragments and overrides position, instantiate and destroy
     * handling, so that removals from that list take effect after notifyDataSetChanged.
     */
    class PictureViewPagerAdapter extends FragmentStatePagerAdapter {

        PictureViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Page i is the fragment at index i of mFragments, so pages follow URL order.
            return (Fragment) mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * 重写getItemPosition该方法，在Adapter调用notifyDataSetChanged时能够刷新ViewPager里的内容
         * 否则，默认是返回PagerAdapter.POSITION_UNCHANGED;
         * 已移除的Fragment返回PagerAdapter.POSITION_NONE，notifyDataSetChanged时会重新加载
         */
        @Override
        public int getItemPosition(Object object) {
            // Example: after deleting index 1 of 3, the removed fragment is no longer in the list
            // and gets POSITION_NONE, so the pager destroys it, while the remaining fragments
            // report their new indices; a fragment that is not added also gets POSITION_NONE.
            if (((Fragment) object).isAdded() && mFragments.contains(object)) {
                return mFragments.indexOf(object);
            } else {
                return PagerAdapter.POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class can hand back a fragment it holds for this position that is not the
            // list's entry, for example after a deletion shifts the indices.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            Fragment mFragment = (Fragment) mFragments.get(position);
            if (fragment == mFragment) {
                return fragment;
            }
            // In that case the list's fragment is added to the container at once, without waiting
            // for the pager's pending transaction, and returned instead of the base result.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(container.getId(), mFragment).commitNowAllowingStateLoss();
            return mFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Fragments still in the list go through the base path; ones already removed from the
            // list are taken out of the fragment manager immediately.
            if (mFragments.contains(fragment)) {
                super.destroyItem(container, position, fragment);
            } else {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }

    }


    /**
     * 设置viewPager的indicator
     *
     * @param position
     */
    private void setIndicator(int position) {
        if (imgUrls != null) {
            // Shows a 1-based count: position 2 with 5 URLs reads 3/5.
            tv_preview_indicator.setText((position + 1) + "/" + imgUrls.size());
        }
    }

    /**
     * dialog:更多操作1
     */
    protected abstract void doImageReSelect();

    /**
     * dialog:更多操作2
     * 最终删除的元素
     *
     * @param delePos <0,删除失败，
     *                >=0,删除成功
     */
    protected abstract void doPreviewPictureDeleteDone(int delePos);

    /**
     * 当前页面返回
     */
    protected abstract void onBack();

    /**
     * 弹窗：图片保存
     */
    protected abstract void doPreviewPictureSave(String imgUrl);


    /**
     * Removes the current entry from both lists at the same index, refreshes the pager, then
     * reports the removed index. Example: with mCurrentPosition 2 and 5 URLs, delePos is 2 and
     * both lists drop to 4; when CommonUtils reports the list empty, nothing is removed and -1 is
     * reported.
     */
    private void deleteCurImage() {
        int delePos = -1;
        if (!CommonUtils.isEmptyList(imgUrls)) {
            delePos = mCurrentPosition;
            imgUrls.remove(mCurrentPosition);
            mFragments.remove(mCurrentPosition);
            if (vp_pics_preview.getAdapter() != null) {
                // Makes the pager query getItemPosition, which drops the removed fragment's page
                // and moves the later pages down one index.
                vp_pics_preview.getAdapter().notifyDataSetChanged();
            }
        }
        doPreviewPictureDeleteDone(delePos);
    }

}
