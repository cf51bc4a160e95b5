// Stand-in for RadarView (com.github.rorbin:RadarView), which no registry here serves: only the members this app calls.
package rorbin.q.radarview;

import android.graphics.Color;

import java.util.List;

/**
 * 一组雷达图数据：各顶点的值、颜色、是否显示数值
 */
public class RadarData {

    final List<Float> values;
    int color = Color.BLUE;
    boolean valueTextEnable;
    float valueTextSize = 30;
    int valueTextColor = Color.DKGRAY;

    public RadarData(List<Float> values) {
        this.values = values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextEnable(boolean enable) {
        valueTextEnable = enable;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    // 原库的拼写
    public void setVauleTextColor(int color) {
        valueTextColor = color;
    }
}
