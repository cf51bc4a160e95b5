/*
 * Pages a list of fragments for a tabbed pager and takes each tab's title from a parallel list at
 * the same index.
 */
package com.renvenia.lzcu.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.utils.CommonUtils;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    private List<String> mTabs;

    /**
     * getPageTitle indexes the titles list by page position, so it needs at least as many entries
     * as the fragment list.
     */
    public TabFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> mTabArray) {
        super(fm);
        this.fragments = fragments;
        this.mTabs = mTabArray;
    }

    @Override
    public Fragment getItem(int position) {
        // Page count follows the fragment list; a null fragment list makes this return null.
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return CommonUtils.getListSize(fragments);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTabs != null) {
            return mTabs.get(position);
        }
        // Without a title list, every tab gets an empty title.
        return "";
    }
}
