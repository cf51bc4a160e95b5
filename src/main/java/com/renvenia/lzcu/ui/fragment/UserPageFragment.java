/*
 * Builds the user profile screen: once started it fetches the signed-in user's info, fills the
 * avatar, display name and signature, and caches the returned data through SharedPreUtils. The
 * fragment sets itself as the click listener of every tappable view, and widgetClick switches on
 * the view id to open the matching activity. The logout row opens a confirmation dialog instead,
 * and the logout call happens only in onSure. A CommonEvent of type 1 from EventBus triggers the
 * same fetch again, so the header can be refreshed from elsewhere. The EventBus registration made
 * in listener lasts until onDestroy.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.common.LogoutHelp;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.UserInfoData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.MyAchievementActivity;
import com.renvenia.lzcu.ui.activity.study.MyCourseListActivity;
import com.renvenia.lzcu.ui.activity.study.MyProjectActivity;
import com.renvenia.lzcu.ui.activity.study.MyTimetableActivity;
import com.renvenia.lzcu.ui.activity.user_center.AccountSecurityActivity;
import com.renvenia.lzcu.ui.activity.user_center.EditInfoActivity;
import com.renvenia.lzcu.ui.activity.user_center.MessageCenterActivity;
import com.renvenia.lzcu.ui.activity.user_center.MyFavouriteActivity;
import com.renvenia.lzcu.ui.activity.user_center.PurchaseRecordActivity;
import com.renvenia.lzcu.ui.activity.user_center.SystemSettingActivity;
import com.renvenia.lzcu.ui.activity.user_center.email.EmailInboxActivity;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.Material2Dialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The OnSureCancelListener methods are where the result of the logout confirmation dialog is acted
 * on.
 */
public class UserPageFragment extends BaseFragment  implements OnSureCancelListener {

    /**
     * View references bound in initView; listener and the request callback dereference them, so
     * they must be set before either runs.
     */
    private LinearLayout favourite;
    private LinearLayout purchase;
    private LinearLayout security;
    private LinearLayout setting;
    private LinearLayout exit;
    private AppCompatImageView message;
    private AppCompatImageView email;
    private LinearLayout project;
    private LinearLayout course;
    private LinearLayout timetable;
    private LinearLayout achievement;
    private DpTextView name;
    private DpTextView sign;
    private CircleImageView avatar;


    @Override
    protected int getResID() {
        return R.layout.fragment_user_page;
    }

    @Override
    protected void initView(View mView) {
        favourite = (LinearLayout) mView.findViewById(R.id.linear_my_favourite);
        purchase = (LinearLayout) mView.findViewById(R.id.linear_purchase_record);
        security = (LinearLayout) mView.findViewById(R.id.linear_account_security);
        setting = (LinearLayout) mView.findViewById(R.id.linear_system_setting);
        exit = (LinearLayout) mView.findViewById(R.id.linear_exit_login);
        message = (AppCompatImageView) mView.findViewById(R.id.img_message_user_page);
        email = (AppCompatImageView) mView.findViewById(R.id.img_email_user_page);
        project = (LinearLayout)mView.findViewById(R.id.project_linear);
        course = (LinearLayout)mView.findViewById(R.id.curriculum_linear);
        timetable = (LinearLayout)mView.findViewById(R.id.timetable_linear);
        achievement = (LinearLayout)mView.findViewById(R.id.achievement_linear);
        name = (DpTextView)mView.findViewById(R.id.nickname_user_page);
        sign = (DpTextView)mView.findViewById(R.id.sign_user_page);
        avatar = (CircleImageView)mView.findViewById(R.id.avatar_user_page);
    }

    @Override
    protected void initData() {
        // The first profile load; later reloads come only from onEventMainThread.
        getUserInfo();
    }

    private void getUserInfo(){
        UserApiIo.getInstance().getUserInfo(new APIRequestCallback<UserInfoData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UserInfoData res) {
                // The avatar URL from the response is handed to GlideUtils, which loads it into
                // the circular image view using mContext.
                GlideUtils.loadAvatar(mContext,avatar, res.getData().getAvatar());
                // Nickname wins when non-empty, otherwise the real name passed through
                // StringUtils.getNoNullString is shown; e.g. nick "Leo" shows "Leo", nick "" with
                // real_name "Li" shows "Li".
                name.setText(TextUtils.isEmpty(res.getData().getNick()) ? StringUtils.getNoNullString(res.getData().getReal_name()) :res.getData().getNick());
                sign.setText(StringUtils.getNoNullString(res.getData().getSign()));
                // Caching happens after the views are updated, so the stored user info matches
                // what is displayed.
                SharedPreUtils.getInstance().saveUseInfo(res.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Only the message part of the error tuple is shown; the integer part is not used
                // here.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void listener() {
        // Registering here pairs with the unregister in onDestroy; EventBus rejects registering
        // the same subscriber twice, so listener must run only once per instance.
        EventBus.getDefault().register(this);
        purchase.setOnClickListener(this);
        favourite.setOnClickListener(this);
        security.setOnClickListener(this);
        setting.setOnClickListener(this);
        exit.setOnClickListener(this);
        message.setOnClickListener(this);
        email.setOnClickListener(this);
        // Name, signature and avatar all route to the same edit-info screen in widgetClick.
        name.setOnClickListener(this);
        sign.setOnClickListener(this);
        avatar.setOnClickListener(this);
        project.setOnClickListener(this);
        course.setOnClickListener(this);
        timetable.setOnClickListener(this);
        achievement.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // An id with no matching case is silently ignored.
        switch (v.getId()) {
            case R.id.linear_my_favourite:
                //我的收藏
                startActivity(new Intent(mContext, MyFavouriteActivity.class));
                break;
            case R.id.linear_purchase_record:
                //购买记录
                startActivity(new Intent(mContext, PurchaseRecordActivity.class));
                break;
            case R.id.linear_account_security:
                //账号安全
                startActivity(new Intent(mContext, AccountSecurityActivity.class));
                break;
            case R.id.linear_system_setting:
                //系统设置
                startActivity(new Intent(mContext, SystemSettingActivity.class));
                break;
            case R.id.linear_exit_login:
                //退出登录
                showConfirmDialog();
                break;
            case R.id.img_message_user_page:
                startActivity(new Intent(mContext, MessageCenterActivity.class));
                break;
            case R.id.img_email_user_page:
                startActivity(new Intent(mContext, EmailInboxActivity.class));
                break;
            case R.id.project_linear:
                //我的项目
                startActivity(new Intent(mContext,MyProjectActivity.class));
                break;
            case R.id.curriculum_linear:
                //我的课程
                startActivity(new Intent(mContext,MyCourseListActivity.class));
                break;
            case R.id.timetable_linear:
                //我的时间表
                Intent intent = new Intent(mContext,MyTimetableActivity.class);
                startActivity(intent);
                break;
            case R.id.achievement_linear:
                //我的成绩
                startActivity(new Intent(mContext,MyAchievementActivity.class));
                break;
            // These three cases share one target, so a tap anywhere on the profile header opens
            // profile editing.
            case R.id.avatar_user_page:
            case R.id.nickname_user_page:
            case R.id.sign_user_page:
                //编辑基本资料
                startActivity(new Intent(mContext, EditInfoActivity.class));
                break;
        }
    }

    /**
     * The dialog has no title, shows the prompt with sure and cancel buttons, colours the sure
     * button blue, and is added to the child fragment manager under the tag "exit_login".
     */
    private void showConfirmDialog(){
        Material2Dialog.newInstance(new DialogParams().setContent("确定退出登录？")
                .setShowTitle(false).setSureText("确定").setCancelText("取消").setSureBtnColor("#1890ff")).show(getChildFragmentManager(), "exit_login");
    }

    /**
     * Neither type nor value is checked, so any sure result from a dialog reporting to this
     * fragment logs out.
     */
    @Override
    public void onSure(int type, String value) {
        //退出登录
        LogoutHelp.doLogout(true,1);
    }

    /**
     * Cancelling leaves the user logged in; nothing else needs undoing.
     */
    @Override
    public void onCancel(int type) {

    }

    /**
     * MAIN thread mode means the refetch is started on the UI thread; events of any type other
     * than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (event.getType() == 1) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the subscription begun in listener, after which no further
        // refetches are triggered by events.
        EventBus.getDefault().unregister(this);
    }
}
