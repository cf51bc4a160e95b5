// Stand-in for DKPlayer (xyz.doikki.android.dkplayer), whose controller can't inflate its own layouts here and whose playback needs a device: only the members this app calls.
package xyz.doikki.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 标准控制层：顶部显示标题
 */
public class StandardVideoController extends BaseVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }

    /**
     * 添加默认控件；isLive 为直播（没有进度），这里只有标题栏，两者相同
     */
    public void addDefaultControlComponent(String title, boolean isLive) {
        TextView titleView = new TextView(getContext());
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setText(title);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }
}
