/*
 * Binds LiveMemberData rows to item_live_teacher_member cells, each holding a TRTC video view and
 * a role label. A row whose user id equals "student_" plus the logged-in uid shows the local
 * camera preview; every other row plays that user's remote big stream.
 */
package com.renvenia.lzcu.ui.fragment;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.App;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.live.LiveMemberData;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.melrovel.library.utils.StringUtils;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

public class LiveTeacherAdapter extends BaseQuickAdapter<LiveMemberData, BaseViewHolder> {

    private TRTCCloud mCloud;

    public LiveTeacherAdapter(List<LiveMemberData> data) {
        super(R.layout.item_live_teacher_member,data);
        // Uses TRTC's shared instance, so this adapter controls the same cloud object as the rest
        // of the app.
        mCloud = TRTCCloud.sharedInstance(App.getInstance());

    }

    @Override
    protected void convert(BaseViewHolder helper, LiveMemberData item) {
        TXCloudVideoView videoView = (TXCloudVideoView) helper.getView(R.id.video_live_class_sub);
        if (!TextUtils.equals(item.getUserId(),"student_"+SharedPreUtils.getInstance().getUserInfo().getUid())) {
            mCloud.startRemoteView(item.getUserId(), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);
        } else {
            // The true argument selects the front camera for the preview.
            mCloud.startLocalPreview(true, videoView);
        }
        // Group owner, admin and member roles map to teacher, assistant and student labels; any
        // other role value leaves the label text unchanged.
        if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
            helper.setText(R.id.member_identity_live_class,"教师");
        } else if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            helper.setText(R.id.member_identity_live_class,"助教");
        } else if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
            helper.setText(R.id.member_identity_live_class,"学生");
        }
        helper.setText(R.id.member_name_live, StringUtils.getNoNullString(item.getNickName()));
    }
}
