/*
 * Hosts the app's five-tab main screen, where a TabBarLayout decides which fragment fills
 * container_frame; each tab's fragment is created on its first visit and then reused. Startup runs
 * initView, initData and initListener in turn. The bar gets its five tabs, and a stored user token
 * then decides between two paths: send the push registration id and show home, or open login and
 * close this activity. Study, forum and mine clicks also need the token. Each switch sets the
 * status bar flags and saves the tab index under keyHomeTabPosition. Back must be pressed twice
 * within two seconds to finish.
 */
package com.renvenia.lzcu.ui.activity.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.tab.TabbarEntity;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.TabBarLayout;
import com.renvenia.lzcu.ui.activity.login.IdLoginActivity;
import com.renvenia.lzcu.ui.fragment.ForumPageFragment;
import com.renvenia.lzcu.ui.fragment.HomePageFragment;
import com.renvenia.lzcu.ui.fragment.ResourcePoolFragment;
import com.renvenia.lzcu.ui.fragment.StudyPageFragment;
import com.renvenia.lzcu.ui.fragment.UserPageFragment;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseTranBarActivity implements TabBarLayout.OnTabBarClickListener {

    /**
     * Fragment now shown in container_frame; initHomeFragment sets it first and each tab switch
     * replaces it, so switchFragment is given the fragment being left.
     */
    private BaseFragment mCurrentFragment;
    private TabBarLayout tabBarLayout;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 until then,
     * so the first press shows the toast.
     */
    private long exitTime;

    /**
     * One instance per tab, null until that tab is first opened and reused on later visits.
     */
    private HomePageFragment homePageFragment;
    private StudyPageFragment studyPageFragment;
    private ForumPageFragment forumPageFragment;
    private UserPageFragment userPageFragment;
    private ResourcePoolFragment resourcePoolFragment;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabBarLayout = (TabBarLayout) findViewById(R.id.nav_bar_main);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // When the activity is recreated from saved state, the launch intent is replaced with
            // an empty one, so getIntent() no longer returns the first launch's extras.
            setIntent(new Intent());
        }
        mContext = MainActivity.this;
        // The tab bar is filled before the token check, even when the activity is about to finish.
        initTabBarList();
        if (!TextUtils.isEmpty(SharedPreUtils.getInstance().getUserToken())) {
            // With a token present, this device's JPush registration id is passed to
            // UserApiIo.registerId.
            UserApiIo.getInstance().registerId(JPushInterface.getRegistrationID(mContext));
        }
        if (!TextUtils.isEmpty(SharedPreUtils.getInstance().getUserToken())) {
            initHomeFragment();
        } else {
            // Without a token, login opens and this activity finishes, so no fragment is ever
            // added.
            toLogin();
            finish();
        }


    }

    @Override
    protected void initListener() {
        tabBarLayout.setOnTabBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public boolean onTabBarClickListener(View clickView, int clickPosition) {
        // Positions follow the tab order in initTabBarList: 0 home, 1 resource pool, 2 study, 3
        // forum, 4 mine. Home and resource pool open without a token, while the other three check
        // it on every click and open login when it is empty.
        switch (clickPosition) {
            case 0:
                toHomePage();
                break;
            case 1:
                toResourcePage();
                break;
            case 2:
                if (TextUtils.isEmpty(SharedPreUtils.getInstance().getUserToken())) {
                    toLogin();
                } else {
                    toStudyPage();
                }
                break;
            case 3:
                if (TextUtils.isEmpty(SharedPreUtils.getInstance().getUserToken())) {
                    toLogin();
                } else {
                    toForumPage();
                }
                break;
            case 4:
                if (TextUtils.isEmpty(SharedPreUtils.getInstance().getUserToken())) {
                    toLogin();
                } else {
                    toUserPageFragment();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Each TabbarEntity pairs a title string with normal and selected icons; list order matches
     * the positions handled in onTabBarClickListener.
     */
    private void initTabBarList() {
        List<TabbarEntity> mTabList = new ArrayList<>();
        mTabList.add(new TabbarEntity(R.string.text_homepage, R.mipmap.icon_homepage_normal, R.mipmap.icon_homepage_selected));
        mTabList.add(new TabbarEntity(R.string.text_resource_pool, R.mipmap.icon_resource_pool_normal, R.mipmap.icon_resource_pool_selected));
        mTabList.add(new TabbarEntity(R.string.text_study, R.mipmap.icon_study_normal, R.mipmap.icon_study_selected));
        mTabList.add(new TabbarEntity(R.string.text_forum, R.mipmap.icon_forum_normal, R.mipmap.icon_forum_selected));
        mTabList.add(new TabbarEntity(R.string.text_mine, R.mipmap.icon_mine_normal, R.mipmap.icon_mine_selected));
        tabBarLayout.setTabBarData(mTabList);
    }

    private void initHomeFragment() {
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }
        // setSystemUiVisibility replaces all flags, so setting LAYOUT_STABLE alone also clears any
        // light status bar flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Adds rather than switches, since no fragment is shown yet when this runs.
        mCurrentFragment = addFragment(homePageFragment, R.id.container_frame);
        // The stored index equals the tab position: 0 here and for home clicks, 1 to 4 in the
        // other tab methods.
        SharedPreUtils.getInstance().putInt("keyHomeTabPosition", 0);
    }

    private void toHomePage() {
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // switchFragment gets the fragment being left and the one to show, and its result becomes
        // the new current fragment.
        mCurrentFragment = switchFragment(mCurrentFragment, homePageFragment, R.id.container_frame);
        SharedPreUtils.getInstance().putInt("keyHomeTabPosition", 0);
    }

    private void toResourcePage() {
        if (resourcePoolFragment == null) {
            resourcePoolFragment = new ResourcePoolFragment();
        }
        // The light status bar flag exists from API 23 (M); below that the flags stay as they
        // were, so a previous tab's setting is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mCurrentFragment = switchFragment(mCurrentFragment, resourcePoolFragment, R.id.container_frame);
        SharedPreUtils.getInstance().putInt("keyHomeTabPosition", 1);
    }

    private void toStudyPage() {
        if (studyPageFragment == null) {
            studyPageFragment = new StudyPageFragment();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mCurrentFragment = switchFragment(mCurrentFragment, studyPageFragment, R.id.container_frame);
        SharedPreUtils.getInstance().putInt("keyHomeTabPosition", 2);
    }


    private void toForumPage() {
        if (forumPageFragment == null) {
            forumPageFragment = new ForumPageFragment();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mCurrentFragment = switchFragment(mCurrentFragment, forumPageFragment, R.id.container_frame);
        SharedPreUtils.getInstance().putInt("keyHomeTabPosition", 3);
    }

    private void toUserPageFragment() {
        if (userPageFragment == null) {
            userPageFragment = new UserPageFragment();
        }
        // Like home, the mine tab sets LAYOUT_STABLE alone, dropping the light status bar flag set
        // by tabs 1 to 3.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mCurrentFragment = switchFragment(mCurrentFragment, userPageFragment, R.id.container_frame);
        SharedPreUtils.getInstance().putInt("keyHomeTabPosition", 4);
    }

    private void toLogin() {
        // Only starts the login screen; callers decide whether this activity stays, as tab clicks
        // keep it and initData finishes it.
        startActivity(new Intent(MainActivity.this, IdLoginActivity.class));
    }


    @Override
    public void onBackPressed() {
        doubleBackQuit();
    }

    /**
     * 双击返回退出
     */
    private void doubleBackQuit() {
        // Example: with exitTime 0, a press at 10000 ms gives a gap over 2000, so the toast shows
        // and exitTime becomes 10000. A press at 11500 gives 1500 and finishes, and one at 12001
        // shows the toast again. A gap of exactly 2000 finishes.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showShort("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
