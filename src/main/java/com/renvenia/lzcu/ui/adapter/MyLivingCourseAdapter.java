/*
 * Binds a live-course card: cover and teacher avatar through GlideUtils, the online-member count,
 * title and class name. The teacher line is built in the shared SpannableStringBuilder from the
 * real name, followed directly by the first job title when there is one.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.live.MyLivingCourse;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class MyLivingCourseAdapter extends BaseQuickAdapter<MyLivingCourse.MyLivingCourseDto, BaseViewHolder> {

    /**
     * Reused for every bind; it is cleared before each teacher line is built.
     */
    private final SpannableStringBuilder mBuilder;
    public MyLivingCourseAdapter(List<MyLivingCourse.MyLivingCourseDto> data) {
        super(R.layout.item_my_living_course, data);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLivingCourse.MyLivingCourseDto item) {
        GlideUtils.loadBannerImage(mContext, (ImageView) helper.getView(R.id.cover_my_living_course), item.getImg());
        // The online count is passed through StringUtils.getNullEmptyConvertZero before it is
        // shown.
        helper.setText(R.id.living_member_num, StringUtils.getNullEmptyConvertZero(item.getOnline()));

        helper.setText(R.id.living_title,item.getTitle());
        helper.setText(R.id.class_name,item.getCls_name());
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.avatar_my_living_course),item.getTeacher_profile().getAvatar());

        mBuilder.clear();
        mBuilder.append(item.getTeacher_profile().getReal_name());
        // Only the first job title is used, appended with no separator; the isEmptyList check
        // stands before the get(0) call.
        if (!CommonUtils.isEmptyList(item.getTeacher_profile().getJob_title())) {
            mBuilder.append(item.getTeacher_profile().getJob_title().get(0));
        }
        helper.setText(R.id.teacher_name_my_living_course,mBuilder);
    }
}
