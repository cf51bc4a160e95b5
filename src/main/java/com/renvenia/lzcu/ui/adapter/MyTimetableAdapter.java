/*
 * Renders timetable rows with start and end times and a course name, giving each row one of five
 * background pairs in rotation. The constructor loads five bar drawables and five circle drawables
 * once into parallel lists, where index i of one matches index i of the other. convert picks the
 * pair from the row's data position modulo 5.
 */
package com.renvenia.lzcu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.MyTimetableAdapterData;
import com.renvenia.lzcu.ui.view.DpTextView;

import java.util.ArrayList;
import java.util.List;

public class MyTimetableAdapter extends BaseQuickAdapter<MyTimetableAdapterData, BaseViewHolder> {

    private SpannableStringBuilder mBuilder;
    private List<Drawable> resources;
    private List<Drawable> circles;

    public MyTimetableAdapter(List<MyTimetableAdapterData> data, Context context) {
        super(R.layout.item_my_timetable, data);
        mBuilder = new SpannableStringBuilder();
        resources = new ArrayList<>();
        // Drawables are fetched once with the context passed here; the same instances are then set
        // on every row that shares an index.
        resources.add(ContextCompat.getDrawable(context, R.drawable.timetable_1));
        resources.add(ContextCompat.getDrawable(context, R.drawable.timetable_2));
        resources.add(ContextCompat.getDrawable(context, R.drawable.timetable_3));
        resources.add(ContextCompat.getDrawable(context, R.drawable.timetable_4));
        resources.add(ContextCompat.getDrawable(context, R.drawable.timetable_5));

        circles = new ArrayList<>();
        circles.add(ContextCompat.getDrawable(context, R.drawable.cir_timetable_1));
        circles.add(ContextCompat.getDrawable(context, R.drawable.cir_timetable_2));
        circles.add(ContextCompat.getDrawable(context, R.drawable.cir_timetable_3));
        circles.add(ContextCompat.getDrawable(context, R.drawable.cir_timetable_4));
        circles.add(ContextCompat.getDrawable(context, R.drawable.cir_timetable_5));
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTimetableAdapterData item) {
        helper.setText(R.id.start_time_timetable, item.getStartTime());
        helper.setText(R.id.end_time_timetable, item.getEndTime());
        helper.setText(R.id.class_name_my_timetable, item.getCourseName());
        DpTextView circle = helper.getView(R.id.cir_timetable);
        DpTextView course = helper.getView(R.id.class_name_my_timetable);
        // Subtracting the header count makes the first data row index 0, so the cycle starts with
        // the first pair whatever the number of headers. With one header, adapter position 7 gives
        // 6, and 6 % 5 = 1 selects the second pair.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // Java's % keeps the sign, so a negative position, such as adapter position -1 with no
        // headers, matches none of 0 to 3 and falls to the last branch, index 4.
        if (position % 5 == 0) {
            circle.setBackground(circles.get(0));
            course.setBackground(resources.get(0));
        } else if (position % 5 == 1) {
            circle.setBackground(circles.get(1));
            course.setBackground(resources.get(1));
        } else if (position % 5 == 2) {
            circle.setBackground(circles.get(2));
            course.setBackground(resources.get(2));
        } else if (position % 5 == 3) {
            circle.setBackground(circles.get(3));
            course.setBackground(resources.get(3));
        } else {
            circle.setBackground(circles.get(4));
            course.setBackground(resources.get(4));
        }
    }
}
