/*
 * Adds a first-visibility hook on top of BaseFragment. View creation, setUserVisibleHint(true) or
 * being unhidden can each trigger onVisible, but only once the view exists. The first onVisible
 * for a view runs lazyLoadData. Destroying the view resets both flags, so a recreated view loads
 * its data again.
 */
package com.melrovel.library.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 懒加载 Fragment：页面第一次对用户可见时调用 lazyLoadData()，每次可见时调用 onVisible()
 */
public abstract class BaseLazyFragment extends BaseFragment {
    // 视图是否已创建
    private boolean isViewCreated;
    // 是否已加载过数据
    private boolean isLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs initView, initData and listener before isViewCreated is set, so lazyLoadData
        // always runs after them.
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // getUserVisibleHint defaults to true, so a fragment outside a pager counts as visible as
        // soon as it is not hidden.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is skipped here, and onViewCreated checks the
        // hint again later.
        if (isVisibleToUser && isViewCreated) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isViewCreated) {
            onVisible();
        }
    }

    /**
     * 页面可见，首次可见时懒加载数据
     */
    protected void onVisible() {
        // The flag makes every onVisible after the first one do nothing until the view is
        // destroyed.
        if (!isLoaded) {
            isLoaded = true;
            lazyLoadData();
        }
    }

    /**
     * 懒加载数据，只调用一次（视图重建后再调用一次）
     */
    protected abstract void lazyLoadData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Clearing isLoaded lets lazyLoadData run again for the next view; clearing isViewCreated
        // stops visibility changes from triggering it while there is no view.
        isLoaded = false;
    }
}
