/*
 * Shows a live class to a student by combining a TRTC room for the teacher's video, a Tencent IM
 * group for chat and classroom events, and REST calls for credentials, room details, interactions
 * and attendance statistics. Start-up is a chain: fetch the signature, then in parallel initialise
 * IM (connect, log in, set profile, join group) and load room details, which then enters the TRTC
 * room as audience. Group custom data drives clock-in, question, vote and speaking changes, while
 * TRTC video callbacks keep the userList and memberDataList pair behind the horizontal member
 * strip in step. The ids of pending interactions, the parsed option text and the speaking state
 * live in fields shared by these callbacks and the click handler. The back button in portrait, the
 * teacher's stream ending, onExitRoom and onDestroy all call exitRoom, which tears down TRTC,
 * quits the group and reports watch time and message count before finishing.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.App;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.EnterRoomData;
import com.renvenia.lzcu.entity.LiveQuestionOptionData;
import com.renvenia.lzcu.entity.RoomSignJson;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.live.LiveMemberData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.LiveOptionAdapter;
import com.renvenia.lzcu.ui.adapter.TabFragmentAdapter;
import com.renvenia.lzcu.ui.fragment.LiveDiscussFragment;
import com.renvenia.lzcu.ui.fragment.LiveMemberFragment;
import com.renvenia.lzcu.ui.fragment.LiveTeacherAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.ui.view.MyViewpager;
import com.renvenia.lzcu.ui.view.danmu.DanMuView;
import com.renvenia.lzcu.ui.view.danmu.model.DanMuModel;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.Material2Dialog;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播课程
 */
public class LiveClassActivity extends BaseTranBarActivity implements LiveDiscussFragment.onActionListener, OnSureCancelListener {

    private RatioRoundImageView bgCover;
    private DpTextView title;
    private DpTextView tvContent;
    private AppCompatImageView imgBack;
    private AppCompatImageView imgMore;
    private AppCompatImageView imgSwitch;
    private PopupWindow popupWindow;
    private PopupWindow questionPopup;
    private PopupWindow votePopup;
    private BaseRecyclerView memberRv;
    private LiveTeacherAdapter memberAdapter;
    private TabLayout tabLayout;
    private List<BaseFragment> fragments;
    private MyViewpager viewpager;
    private LiveDiscussFragment discussFragment;
    private LiveMemberFragment memberFragment;
    /**
     * Id passed in as keyId; it serves as the IM group id and, parsed as an integer, as the TRTC
     * room id, so it must be a numeric string.
     */
    private String groupId;
    private TXCloudVideoView videoView;
    private TRTCCloud mCloud;
    /**
     * Mode of the last Interactive message; "1", "2" and "3" select the clock-in, question and
     * vote branches in the group listener.
     */
    private String mode;
    private String voteId;
    private String sdkId;
    private String userSign;
    private View rootView;
    /**
     * Ids of remote users shown or pending in the member strip; an id can be here before its
     * LiveMemberData exists, because queryUserInfo fetches the profile asynchronously.
     */
    private List<String> userList;
    private List<View> customViews;
    /**
     * List handed to memberAdapter; removeMember searches it by user id and queryUserInfo clamps
     * insert positions to its size.
     */
    private List<LiveMemberData> memberDataList;
    /**
     * 2 for a question and 3 for a vote; it picks the popup title, the interaction id and the type
     * string sent by doSubmitAnswer.
     */
    private int curInteractiveType;
    private AppCompatEditText editText;
    private LiveOptionAdapter liveOptionAdapter;
    private DpTextView interActiveTitle;
    /**
     * Count of danmaku switch taps; only its parity matters, an even value meaning the next tap
     * hides the danmaku.
     */
    private int curSwitchStatus = 0;
    /**
     * Count of orientation changes; an even value means portrait, so the next full-screen tap goes
     * landscape.
     */
    private int curScreen = 0;
    private AppCompatImageView imgFull;
    //弹幕
    private DanMuView danMuView;
    /**
     * Questions and votes share this field and options, so a newer message replaces the text of an
     * older one.
     */
    private String questionDesc;
    private String options;
    private EnterRoomData.DataDTO.TeacherProfileDTO teacherProfileDTO;
    private String questionId;
    private String interactiveId;
    private String clockId;
    private String liveId;
    /**
     * Set in onEnterRoom when the TRTC room is entered; submitData reports the elapsed
     * milliseconds from it.
     */
    private long curTime;
    /**
     * Number of chat messages this user sent successfully, reported by submitData.
     */
    private int curMsgCount=0;
    private DpTextView tvDiscuss;
    private DpTextView tvPublish;
    /**
     * Kept so onDestroy can remove the same instance that initListener added.
     */
    private V2TIMGroupListener groupListener;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_live_class;
    }

    @Override
    protected void initView() {
        bgCover = findViewById(R.id.bg_live_class);
        title = findViewById(R.id.name_live_class);
        imgBack = findViewById(R.id.img_back_live_class);
        imgSwitch = findViewById(R.id.switch_live_lcass);
        imgMore = findViewById(R.id.icon_more_live_class);
        memberRv = findViewById(R.id.member_rv_live_class);
        memberRv.setLayoutManager(RecyclerUtils.getHorizontalLinearLayout(this));
        tabLayout = findViewById(R.id.tab_live_class);
        viewpager = findViewById(R.id.vp_live_class);
        videoView = findViewById(R.id.video_live_class);
        rootView = findViewById(R.id.root_view_live_class);
        tvDiscuss = findViewById(R.id.tv_discuss_live_class);
        tvPublish = findViewById(R.id.tv_publish_live_class);
        imgFull = findViewById(R.id.img_full_screen);
        danMuView = findViewById(R.id.danmu_view);
        // prepare must run before addBarrText adds any model.
        danMuView.prepare();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the display on while the class is playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        groupId = getStringExtra("keyId");
        userList = new ArrayList<>();
        fragments = new ArrayList<>();
        customViews = new ArrayList<>();
        memberDataList = new ArrayList<>();
        // Both fragments get the same group id; the order of adding fixes tab 0 as discussion and
        // tab 1 as members, matching the titles in generateTab.
        discussFragment = LiveDiscussFragment.newInstance(groupId);
        fragments.add(discussFragment);
        memberFragment = LiveMemberFragment.newInstance(groupId);
        fragments.add(memberFragment);
        generateTab();
        memberAdapter = new LiveTeacherAdapter(memberDataList);
        memberAdapter.bindToRecyclerView(memberRv);
        // TRTCCloud is a process-wide singleton; exitRoom destroys it, so the next entry to a
        // class obtains a new one.
        mCloud = TRTCCloud.sharedInstance(App.getInstance());
        TRTCCloudDef.TRTCRenderParams param = new TRTCCloudDef.TRTCRenderParams();
        param.fillMode = 0;
        param.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        mCloud.setLocalRenderParams(param);
        // Called last because its callbacks write into the views, fragments and adapters set up
        // above.
        getRoomSign();
    }

    private void getRoomSign() {
        // Fetches the user signature and SDK app id that both IM and TRTC need; on failure the
        // activity closes, since nothing else can start without them.
        UserApiIo.getInstance().getRoomSign(new APIRequestCallback<RoomSignJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RoomSignJson res) {
                userSign = res.getData().getUser_sig();
                sdkId = res.getData().getSdk_app_id();
                // sdkId and userSign are stored first because initIM and the later enterLiveRoom
                // both read them; IM setup and room loading then run side by side.
                initIM();
                enterRoom();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initIM() {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);
        // sdkId must parse as an integer or parseInt throws here; login starts only from
        // onConnectSuccess, so a failed connection leaves the user out of the chat with just a
        // toast.
        V2TIMManager.getInstance().initSDK(this, Integer.parseInt(sdkId), config, new V2TIMSDKListener() {
            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                loginIm();
            }

            @Override
            public void onConnectFailed(int code, String error) {
                ToastUtils.showShort("连接失败");
                super.onConnectFailed(code, error);
            }
        });
    }

    private void loginIm() {
        //登陆即时通信用户
        V2TIMManager.getInstance().login("student_" + SharedPreUtils.getInstance().getUserInfo().getUid(), userSign, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                setUserInfo();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort(TextUtils.isEmpty(desc) ? "登陆聊天室失败" : desc);
            }
        });
    }

    private void setUserInfo() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        // The nickname falls back to the nick when the real name is empty.
        info.setNickname(TextUtils.isEmpty(SharedPreUtils.getInstance().getUserInfo().getReal_name())
                ? SharedPreUtils.getInstance().getUserInfo().getNick()
                : SharedPreUtils.getInstance().getUserInfo().getReal_name());
        info.setFaceUrl(SharedPreUtils.getInstance().getUserInfo().getAvatar());
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The group is joined only after the profile call succeeds, so the join happens
                // with the name and avatar already set.
                joinGroup();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort(desc);
            }
        });
    }


    private void joinGroup() {
        // Failures only log and toast; the video path through enterRoom does not depend on this
        // join.
        V2TIMManager.getInstance().joinGroup(groupId, "加入直播间", new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.d("error--join", code + "");
                ToastUtils.showShort(desc);
            }
        });
    }


    private void enterLiveRoom() {
        // Enters as audience; the role becomes anchor only in queryUserInfo after a VoiceOn
        // message and returns to audience in voiceDown.
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = Integer.parseInt(sdkId);
        params.userId = "student_" +
                SharedPreUtils.getInstance().getUserInfo().getUid();
        // groupId is parsed as the numeric room id, so a non-numeric id throws here.
        params.roomId = Integer.parseInt(groupId);
        params.userSig = userSign;
        params.role = TRTCCloudDef.TRTCRoleAudience;
        mCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        mCloud.setListener(new TRTCCloudImplListener(this));


    }


    /**
     * 进入直播间
     */
    private void enterRoom() {
        // Loads title, live id and teacher profile; liveId is needed by every later interaction
        // call and teacherProfileDTO by voiceDown and the member strip, so the TRTC room is
        // entered only after both are stored.
        UserApiIo.getInstance()
                .enterRoom(groupId, new APIRequestCallback<EnterRoomData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(EnterRoomData res) {
                        title.setText(res.getData().getTitle());
                        liveId = res.getData().getLive_id();
                        teacherProfileDTO = res.getData().getTeacher_profile();
                        enterLiveRoom();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void generateTab() {
        // Two titles for the two fragments built in initData; title i must describe fragment i
        // because the pager and tabs share positions.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_discuss));
        titles.add(getString(R.string.text_member_list));
        viewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, null));
        generateTypeTab(titles);
    }


    /**
     * 创建类型标签
     */
    private void generateTypeTab(List<String> months) {
        // Each custom view is stored in customViews at the same index as its tab, which
        // setSelected relies on; only index 0 starts selected.
        for (int i = 0; i < months.size(); i++) {
            View view = generateView(months.get(i), i == 0);
            customViews.add(view);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
    }


    /**
     * 创建标签布局
     */
    public View generateView(String title, boolean isSelected) {
        // The selected and unselected styling here must match setSelected, so a tab looks the same
        // before and after its first toggle.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_live_class, tabLayout, false);
        DpTextView dpTextView = view.findViewById(R.id.tab_text);
        DpTextView indicator = view.findViewById(R.id.tab_indicator);
        dpTextView.setText(title);
        dpTextView.setSelected(isSelected);
        if (isSelected) {
            indicator.setVisibility(View.VISIBLE);
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_1890ff));
            dpTextView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            indicator.setVisibility(View.GONE);
            dpTextView.setTypeface(Typeface.DEFAULT);
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }
        return view;
    }

    /**
     * 更改tabLayout
     */
    private void setSelected(int position, boolean isSelected) {
        // position comes from the TabLayout and indexes customViews, which holds the views in tab
        // order.
        View view = customViews.get(position);
        DpTextView dpTextView = view.findViewById(R.id.tab_text);
        DpTextView indicator = view.findViewById(R.id.tab_indicator);
        dpTextView.setSelected(isSelected);
        if (isSelected) {
            indicator.setVisibility(View.VISIBLE);
            dpTextView.setTypeface(Typeface.DEFAULT_BOLD);
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_1890ff));
        } else {
            indicator.setVisibility(View.GONE);
            dpTextView.setTypeface(Typeface.DEFAULT);
            dpTextView.setTextColor(ColorUtils.getColorById(this, R.color.color_999));
        }
    }


    @Override
    protected void initListener() {
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        imgSwitch.setOnClickListener(this);
        discussFragment.setActionListener(this);
        tvDiscuss.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        imgFull.setOnClickListener(this);
        // Selecting a tab restyles it and moves the pager; the unselected callback restyles the
        // previous tab so it loses the indicator.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                setSelected(position, true);
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setSelected(tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        groupListener = new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                // Only flags the member fragment for a refresh; no member list is fetched here.
                memberFragment.setNeedRefresh(true);
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                super.onMemberLeave(groupID, member);
                memberFragment.setNeedRefresh(true);
            }

            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                // The payload is decoded with the platform default charset and parsed as a JSON
                // object carrying Action, InteractiveId and, depending on the action, Mode,
                // Description and Options.
                String message = new String(customData);
                LogUtils.d("live--message", message);
                JSONObject jsonObject = JSONObject.parseObject(message);
                // interactiveId is overwritten by every message whatever its Action; the
                // EndInteractive branch compares it with the stored ids and then clears it.
                interactiveId = jsonObject.getString("InteractiveId");
                if (TextUtils.equals("Interactive", jsonObject.getString("Action"))) {
                    mode = jsonObject.getString("Mode");

                    // Mode "1" shows the clock-in entry and pops a hint at once; modes "2" and "3"
                    // only reveal their entry and keep description and options for showQuestion.
                    if (TextUtils.equals("1", mode)) {
                        discussFragment.setClockVisible(true);
                        clockId = interactiveId;
                        showClockInHint();
                    } else if (TextUtils.equals("2", mode)) {
                        discussFragment.setQuestionVisible(true);
                        questionId = interactiveId;
                        questionDesc = jsonObject.getString("Description");
                        options = jsonObject.getString("Options");
                    } else if (TextUtils.equals("3", mode)) {
                        voteId = interactiveId;
                        questionDesc = jsonObject.getString("Description");
                        options = jsonObject.getString("Options");
                        discussFragment.setVoteVisible(true);
                    }
                } else if (TextUtils.equals("VoiceOn", jsonObject.getString("Action"))) {
                    ToastUtils.showShort("申请通过，正在开启摄像和录音");
                    discussFragment.setSpeakStatus(true);
                    // Approval inserts this student at position 1 of the strip through
                    // queryUserInfo, which also switches the TRTC role to anchor and starts local
                    // audio.
                    queryUserInfo("student_" + SharedPreUtils.getInstance().getUserInfo().getUid(), 1);
                } else if (TextUtils.equals("VoiceDown", jsonObject.getString("Action"))) {
                    // Teacher-initiated end of speaking; voiceDown reports it with this type and
                    // returns the client to audience.
                    voiceDown("VoiceDown");
                } else if (TextUtils.equals("EndInteractive", jsonObject.getString("Action"))) {
                    String mode=jsonObject.getString("Mode");
                    // The stored id equal to the ended interaction is hidden and cleared; an id
                    // matching none leaves every entry as it was. Example: clockId "a", questionId
                    // "b", ended id "b" hides the question entry and empties questionId.
                    if (TextUtils.equals(interactiveId,clockId)){
                        discussFragment.setClockVisible(false);
                        clockId="";
                    }else if (TextUtils.equals(interactiveId,questionId)){
                        discussFragment.setQuestionVisible(false);
                        questionId="";
                    }else if (TextUtils.equals(interactiveId,voteId)){
                        discussFragment.setVoteVisible(false);
                        voteId="";
                    }
                    interactiveId="";
                }
            }
        };
        // Removed again in onDestroy.
        V2TIMManager.getInstance().addGroupListener(groupListener);

    }

    private void showClockInHint() {
        // One-button notice that clock-in is open; the clock-in itself is sent by clockIn when the
        // student acts in the discussion fragment.
        Material2Dialog hint = Material2Dialog.newInstance(new DialogParams()
                .setShowCancel(false)
                .setContent("教师已开启打卡，快去打卡吧")
                .setSureText("好的")
                .setSureBtnColor("#1890ff")
        );
        hint.show(getSupportFragmentManager(), "clock_in_dialog");
    }

    @Override
    public void onSure(int type, String value) {

    }

    @Override
    public void onCancel(int type) {


    }

    private void showQuestion() {
        // The popup is built once and reused; tvContent and interActiveTitle are assigned only in
        // this branch, so later calls just refresh title, description and options.
        if (questionPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.item_live_question, null, false);
            DpTextView submit = contentView.findViewById(R.id.submit_live_question);
            submit.setOnClickListener(this);
            DpTextView cancel = contentView.findViewById(R.id.cancel_live_question);
            cancel.setOnClickListener(this);
            tvContent = contentView.findViewById(R.id.live_question_content);
            interActiveTitle = contentView.findViewById(R.id.title_interactive);
            BaseRecyclerView recyclerView = contentView.findViewById(R.id.rv_live_question);
            recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
            questionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            questionPopup.setFocusable(true);
            questionPopup.setOutsideTouchable(true);
            questionPopup.setBackgroundDrawable(new ColorDrawable());
            questionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (liveOptionAdapter == null) {
                liveOptionAdapter = new LiveOptionAdapter(null);
            }
            liveOptionAdapter.bindToRecyclerView(recyclerView);
            liveOptionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.live_question_option) {
                        // Tapping the selected option clears it, tapping another selects it: with
                        // curSelect 2, tapping 2 gives -1 and tapping 0 gives 0.
                        if (liveOptionAdapter.getCurSelect() == position) {
                            liveOptionAdapter.setCurSelect(-1);
                        } else {
                            liveOptionAdapter.setCurSelect(position);
                        }
                        liveOptionAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // 2 shows the question title; any other value shows the vote title.
        if (curInteractiveType == 2) {
            interActiveTitle.setText("问答");
        } else {
            interActiveTitle.setText("投票");
        }
        tvContent.setText(questionDesc);
        // The selection is reset on every show so an earlier answer does not carry over, and
        // options is parsed again from the latest message.
        liveOptionAdapter.setCurSelect(-1);
        List<LiveQuestionOptionData> dataList = JSONObject.parseArray(options, LiveQuestionOptionData.class);
        liveOptionAdapter.setNewData(dataList);
        questionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void widgetClick(View v) {
        // Shared click handler for the activity's own views and the views inside both popups,
        // which register this activity as their listener.
        switch (v.getId()) {
            case R.id.cancel_live_question:
                if (questionPopup != null) {
                    questionPopup.dismiss();
                }
                break;
            case R.id.img_back_live_class:
                // In landscape, back only leaves full screen: it restores the portrait layout and
                // encoder mode and bumps curScreen so parity stays right, e.g. 1 becomes 2 and the
                // next full-screen tap goes landscape again.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
                    // Height 0 with width -1 gives the video view match-constraints height and
                    // parent width, its portrait size.
                    params.height = 0;
                    params.width = -1;
                    videoView.setLayoutParams(params);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
                    mCloud.setVideoEncoderParam(encParam);
                    curScreen++;
                } else {
                    exitRoom();
                }
                break;
            case R.id.tv_publish_live_class:
            case R.id.tv_discuss_live_class:
                showPopupWindow();
                break;
            case R.id.tv_submit_comment:
                // Empty input shows a toast and returns without closing the popup.
                if (editText.getText()==null||TextUtils.isEmpty(editText.getText().toString())){
                    ToastUtils.showShort("请先输入内容");
                    return;
                }
                // The text is copied out before sending because dismissing the popup below clears
                // the field.
                String text=editText.getText().toString();
                // Send and dismiss are not chained: the popup closes at once, while the discussion
                // list, danmaku and curMsgCount change only when the send succeeds.
                V2TIMManager.getInstance().sendGroupTextMessage(text,groupId, 1, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        discussFragment.addData(message.getTextElem().getText(),message.getNickName());
                        addBarrText(message.getTextElem().getText());
                        curMsgCount++;
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.d("error--",code+"");
                        ToastUtils.showShort(desc);
                    }
                });
                popupWindow.dismiss();
                break;
            case R.id.img_full_screen:
                TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
                // Even curScreen goes landscape with width and height -1 (match parent); odd
                // returns to portrait. Example: 0 goes landscape and becomes 1, the next tap
                // returns to portrait and makes it 2.
                if (curScreen % 2 == 0) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
                    params.height = -1;
                    params.width = -1;
                    videoView.setLayoutParams(params);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
                    params.height = 0;
                    params.width = -1;
                    videoView.setLayoutParams(params);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
                }
                // The encoder resolution mode follows the chosen orientation.
                mCloud.setVideoEncoderParam(encParam);
                curScreen++;
                break;
            case R.id.switch_live_lcass:
                // An even count sets icon_switch_on and calls hideAllDanMuView(true); an odd count
                // sets icon_switch_off and calls it with false.
                if (curSwitchStatus % 2 == 0) {
                    imgSwitch.setImageResource(R.mipmap.icon_switch_on);
                    danMuView.hideAllDanMuView(true);
                } else {
                    imgSwitch.setImageResource(R.mipmap.icon_switch_off);
                    danMuView.hideAllDanMuView(false);
                }
                curSwitchStatus++;
                break;
            case R.id.submit_live_question:
                doSubmitAnswer();
                break;
        }
    }

    @Override
    public void startSpeak() {
        // Camera and microphone must both be granted before the application is sent; otherwise a
        // toast says speaking is unavailable.
        if (hasPermission()) {
            applyVoiceOn();
        } else {
            XXPermissions.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // all is false when only some permissions were granted, which also blocks the
                    // application.
                    if (all) {
                        applyVoiceOn();
                    } else {
                        ToastUtils.showShort("未获取权限，无法正常发言");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    OnPermissionCallback.super.onDenied(permissions, never);
                    ToastUtils.showShort("未获取权限，无法正常发言");
                }
            });
        }
    }

    private boolean hasPermission() {
        // Both CAMERA and RECORD_AUDIO must be granted for this to return true.
        boolean cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        return cameraPermission && audioPermission;
    }

    private void applyVoiceOn() {
        // Only asks to speak; the switch to anchor waits for a VoiceOn group message handled in
        // initListener. The loading dialog is closed in onComplete.
        showLoadingDialog();
        UserApiIo.getInstance().applyVoice(groupId, liveId, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                ToastUtils.showShort("申请成功,请等待老师回应");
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

    @Override
    public void endSpeak() {
        // The student's own end uses the type StudentVoiceDown, while the teacher's VoiceDown
        // message passes VoiceDown.
        voiceDown("StudentVoiceDown");
    }

    @Override
    public void clockIn() {
        // Sends clockId with type "1" and an empty answer; on success the clock-in entry is
        // hidden.
        showLoadingDialog();
        UserApiIo.getInstance().joinInteractive(clockId, "1", liveId, "", new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                ToastUtils.showShort("打卡成功!");
                discussFragment.setClockVisible(false);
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

    @Override
    public void onVoteClick() {
        // Type 3 must be set before showQuestion reads it for the title and doSubmitAnswer later
        // reads it for the id.
        curInteractiveType = 3;
        showQuestion();
    }

    private void doSubmitAnswer() {
        // Parsed again so the adapter's index maps onto the same list showQuestion displayed,
        // which holds while options is unchanged since the popup opened.
        List<LiveQuestionOptionData> dataList = JSONObject.parseArray(options, LiveQuestionOptionData.class);
        // 未选择选项时不提交
        if (dataList == null || liveOptionAdapter.getCurSelect() < 0 || liveOptionAdapter.getCurSelect() >= dataList.size()) {
            ToastUtils.showShort("请先选择选项");
            return;
        }
        // From here 0 <= curSelect < dataList.size(); with three options only 0, 1 and 2 reach the
        // request.
        showLoadingDialog();
        // Id and type follow curInteractiveType: 2 sends questionId with "2", 3 sends voteId with
        // "3"; the answer is the chosen option's order value.
        UserApiIo.getInstance().joinInteractive(curInteractiveType == 2 ? questionId : voteId, String.valueOf(curInteractiveType),
                liveId, dataList.get(liveOptionAdapter.getCurSelect()).getOrder(), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        ToastUtils.showShort("提交成功!");
                        // On success the popup closes and the matching entry is hidden, so the
                        // list no longer offers it.
                        questionPopup.dismiss();
                        if (curInteractiveType ==2){
                            discussFragment.setQuestionVisible(false);
                        }else {
                            discussFragment.setVoteVisible(false);
                        }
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

    @Override
    public void onQuestionClick() {
        // Type 2 must be set before showQuestion reads it.
        curInteractiveType = 2;
        showQuestion();
    }

    private void voiceDown(String opera_type) {
        // Does nothing until enterRoom has stored the teacher profile, because the request carries
        // the teacher's uid.
        if (teacherProfileDTO == null) return;
        UserApiIo.getInstance().voiceDown(opera_type, groupId,
                teacherProfileDTO.getUid() + "", new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        // Only after the server accepts does the client drop to audience, stop
                        // audio and camera preview and remove itself from the strip.
                        mCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
                        mCloud.stopLocalAudio();
                        mCloud.stopLocalPreview();
                        removeMember("student_" + SharedPreUtils.getInstance().getUserInfo().getUid());
                        discussFragment.setSpeakStatus(false);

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
    public void onReceiveMessage(String message) {
        // Messages reported by the discussion fragment are mirrored into the danmaku layer.
        addBarrText(message);
    }

    /**
     * 按用户 id 去掉成员和他的小窗（资料还没取回时只有 userList 里有他）
     */
    private void removeMember(String userId) {
        // Only the first matching entry is removed, and the adapter is told its exact index so
        // only that row changes.
        userList.remove(userId);
        for (int i = 0; i < memberDataList.size(); i++) {
            if (userId.equals(memberDataList.get(i).getUserId())) {
                memberDataList.remove(i);
                memberAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    private void queryUserInfo(String userId, int position) {
        List<String> list = new ArrayList<>();
        list.add(userId);
        // Looks up one member's group profile; position -1 marks a remote video user from
        // onUserVideoAvailable, any other value is where to insert this student after VoiceOn.
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, list, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                // Only the first result is read, since exactly one id was asked for.
                V2TIMGroupMemberFullInfo fullInfo = v2TIMGroupMemberFullInfos.get(0);
                LogUtils.d("info--role", String.valueOf(fullInfo.getRole()));
                if (position == -1) {
                    // The id is still in userList only if the user has not left while the lookup
                    // ran; otherwise the result is dropped.
                    if (userList.contains(fullInfo.getUserID())) {
                        memberAdapter.addData(new LiveMemberData(fullInfo.getUserID(), fullInfo.getNickName(), "",fullInfo.getRole()));
                    }
                } else {
                    // Both inserts clamp position to the current size: position 1 with an empty
                    // strip lands at index 0, and with only the teacher present it lands after
                    // them at 1.
                    userList.add(Math.min(position, userList.size()), fullInfo.getUserID());
                    memberAdapter.addData(Math.min(position, memberDataList.size()), new LiveMemberData(fullInfo.getUserID(), fullInfo.getNickName(), "",fullInfo.getRole()));
                    // Becoming anchor and starting speech-quality audio happen here, after the
                    // profile arrives, not when VoiceOn is received.
                    mCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                    mCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
                }


            }

            @Override
            public void onError(int code, String desc) {

            }
        });

    }

    protected void exitRoom() {
        // Stops local capture, leaves the room and detaches the listener; the null check skips
        // this part once mCloud has been cleared by an earlier call.
        if (mCloud != null) {
            mCloud.stopLocalAudio();
            mCloud.stopLocalPreview();
            mCloud.exitRoom();
            mCloud.setListener(null);
        }
        mCloud = null;
        // The shared instance is destroyed so the next live class starts from a new TRTCCloud.
        TRTCCloud.destroySharedInstance();
        // submitData runs on both success and failure of quitGroup, so the statistics request is
        // sent either way.
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                submitData();
            }

            @Override
            public void onError(int code, String desc) {
                submitData();
            }
        });
    }

    private void submitData() {
        // Reports watch time as milliseconds since curTime, e.g. entering 90000 ms ago sends
        // "90000", plus the sent-message count; finish is called from onComplete rather than from
        // onSuccess or onError.
        UserApiIo.getInstance().liveAnalysis(String.valueOf(System.currentTimeMillis() - curTime), curMsgCount, new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {

            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    private void showPopupWindow(){
        // Built once; its dismiss listener clears the text and hides the keyboard for every way
        // the popup closes, including the send path in widgetClick.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.item_publish_comment, null, false);
            DpTextView submit = view.findViewById(R.id.tv_submit_comment);
            editText = view.findViewById(R.id.et_comment_content);
            submit.setOnClickListener(this);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    editText.setText("");
                    hideKeyboard(editText.getWindowToken());
                }
            });

        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Waits 200 ms after showing so the popup's window is attached before the edit text takes
        // focus and the keyboard is toggled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                    //打开软键盘
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 200);
    }


    /**
     * 添加弹幕显示的文字
     */
    private void addBarrText(String message) {
        // Each message becomes one danmaku model whose margins, padding and text size are
        // converted from dp to pixels for the current density.
        DanMuModel danMuModel = new DanMuModel();
        danMuModel.setDisplayType(1);
        danMuModel.setPriority(50);
        danMuModel.marginLeft = ScreenSizeUtils.dp2px(this, 30);
        danMuModel.textSize = ScreenSizeUtils.dp2px(this, 14);
        danMuModel.textColor = ContextCompat.getColor(this, R.color.color_1890ff);
        danMuModel.paddingLeft = ScreenSizeUtils.dp2px(this, 5);
        danMuModel.paddingRight = ScreenSizeUtils.dp2px(this, 5);
        danMuModel.text = message;
        danMuView.add(danMuModel);
    }


    /**
     * Receives TRTC callbacks for the room entered in enterLiveRoom. It holds a weak reference to
     * the activity, but only onRecvSEIMsg checks it; the other callbacks use the enclosing
     * activity's fields directly.
     */
    protected class TRTCCloudImplListener extends TRTCCloudListener {
        private WeakReference<LiveClassActivity> mContext;

        public TRTCCloudImplListener(LiveClassActivity activity) {
            super();
            mContext = new WeakReference<LiveClassActivity>(activity);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            LogUtils.d("user--video", "onUserVideoAvailable  available " + available + " userId " + userId);

            // A newly seen remote video adds its user once: ids containing "teacher" get an entry
            // named from the profile, real name first, then nick; others are looked up with
            // queryUserInfo(-1).
            if (available) {
                if (!userList.contains(userId)) {
                    userList.add(userId);
                    if (userId.contains("teacher")) {
                        // Without a profile the teacher's id is still recorded in userList, but no
                        // strip entry is added.
                        if (teacherProfileDTO != null) {
                            memberAdapter.addData(new LiveMemberData(userId,
                                    TextUtils.isEmpty(teacherProfileDTO.getReal_name()) ? teacherProfileDTO.getNick() : teacherProfileDTO.getReal_name(), "教师",  400));
                        }
                    } else {
                        queryUserInfo(userId, -1);
                    }
                }
            } else {
                // The teacher's video going away ends the class: toast, teardown, an EventBus
                // CommonEvent for other screens, then finish.
                if (userId.contains("teacher")) {
                    ToastUtils.showShort("直播结束");
                    exitRoom();
                    EventBus.getDefault().post(new CommonEvent(5));
                    finish();

                } else {
                    // Other users are removed from both lists.
                    if (userList.contains(userId)) {
                        removeMember(userId);
                    }
                }
            }
        }

        //自定义消息透传
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            // Custom command payloads are decoded with the default charset and shown in the
            // discussion list under the teacher label 教师.
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
            String newMessage = new String(message);
            discussFragment.addData(newMessage, "教师");
        }

        @Override
        public void onEnterRoom(long result) {
            // Zero or less is treated as failure and closes the activity without exitRoom; a
            // positive result starts the watch-time clock.
            if (result <= 0) {
                LogUtils.d("result--", String.valueOf(result));
                ToastUtils.showShort("进入房间失败");
                finish();
            } else {
                curTime=System.currentTimeMillis();
            }
        }

        @Override
        public void onExitRoom(int i) {
            //主动退出房间
            if (i == 0) {
            } else if (i == 1) {
                LogUtils.d("exit--room", "Kicked out of the current room by server through the restful api...");
            } else if (i == 2) {
                LogUtils.d("exit--room", "Current room is dissolved by server through the restful api...");
            }
            // Whatever the reason, exitRoom runs next; reason 0 logs nothing first, reasons 1 and
            // 2 log why the room ended.
            exitRoom();
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            // Skips the message once the activity has been collected; SEI data is decoded as
            // UTF-8, and an empty or undecodable payload is ignored.
            LiveClassActivity activity = mContext.get();
            String message = "";
            if (activity != null) {
                try {
                    message = new String(data, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(message)) {
                    discussFragment.addData(message, "教师");
                }
            }
        }


        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Errors are only logged; the room stays as it is.
            LogUtils.d("errMsg--",errMsg);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            super.onUserSubStreamAvailable(userId, available);
            // Only the teacher's sub stream is rendered into videoView; main video streams and
            // other users' sub streams are not drawn here.
            if (available&&userId.contains("teacher")){
                mCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, videoView);
            }
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            super.onSwitchRole(errCode, errMsg);
            // A non-zero errCode shows the SDK's message; success is silent.
            if (errCode!=0){
                ToastUtils.showShort(errMsg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the group listener before exitRoom means no further group events reach the
        // activity during teardown.
        super.onDestroy();
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        exitRoom();
    }
}
