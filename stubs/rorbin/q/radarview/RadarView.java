// Stand-in for RadarView (com.github.rorbin:RadarView), which no registry here serves: only the members this app calls.
package rorbin.q.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：蛛网、顶点文字和各组数据的多边形；最外圈为所有数据中的最大值
 */
public class RadarView extends View {

    // 蛛网层数
    private static final int LAYER_COUNT = 5;

    private final List<RadarData> mDataList = new ArrayList<>();
    private List<String> mVertexText = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addData(RadarData data) {
        mDataList.add(data);
        invalidate();
    }

    public void setVertexText(List<String> vertexText) {
        mVertexText = vertexText;
        invalidate();
    }

    private int vertexCount() {
        int count = mVertexText.size();
        for (RadarData data : mDataList) {
            count = Math.max(count, data.values.size());
        }
        return count;
    }

    private float maxValue() {
        float max = 0;
        for (RadarData data : mDataList) {
            for (Float value : data.values) {
                max = Math.max(max, value);
            }
        }
        return max > 0 ? max : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = vertexCount();
        if (count < 3) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 给顶点文字留出位置
        float radius = Math.min(getWidth(), getHeight()) / 2f - textSize * 2.5f;
        if (radius <= 0) {
            return;
        }

        // 蛛网和轴线
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        for (int layer = 1; layer <= LAYER_COUNT; layer++) {
            polygon(cx, cy, count, radius * layer / LAYER_COUNT, null, 0);
            canvas.drawPath(mPath, mPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), mPaint);
        }

        // 顶点文字
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mVertexText.size(); i++) {
            float r = radius + textSize * 1.2f;
            canvas.drawText(mVertexText.get(i), x(cx, r, i, count), y(cy, r, i, count) + textSize / 3, mPaint);
        }

        // 数据
        float max = maxValue();
        for (RadarData data : mDataList) {
            polygon(cx, cy, count, radius, data.values, max);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(data.color);
            mPaint.setAlpha(0x66);
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAlpha(0xFF);
            canvas.drawPath(mPath, mPaint);
            if (data.valueTextEnable) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(data.valueTextSize);
                mPaint.setColor(data.valueTextColor);
                for (int i = 0; i < data.values.size(); i++) {
                    float value = data.values.get(i);
                    float r = radius * value / max;
                    String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                    canvas.drawText(text, x(cx, r, i, count), y(cy, r, i, count) - data.valueTextSize / 3, mPaint);
                }
            }
        }
    }

    // 第 i 个顶点方向，从正上方顺时针
    private static double angle(int i, int count) {
        return Math.toRadians(-90 + 360.0 * i / count);
    }

    private static float x(float cx, float r, int i, int count) {
        return (float) (cx + r * Math.cos(angle(i, count)));
    }

    private static float y(float cy, float r, int i, int count) {
        return (float) (cy + r * Math.sin(angle(i, count)));
    }

    // values 为 null 时画半径为 radius 的正多边形，否则各顶点按 value / max 缩放
    private void polygon(float cx, float cy, int count, float radius, List<Float> values, float max) {
        mPath.reset();
        for (int i = 0; i < count; i++) {
            float r = values == null ? radius : radius * (i < values.size() ? values.get(i) : 0) / max;
            float px = x(cx, r, i, count);
            float py = y(cy, r, i, count);
            if (i == 0) {
                mPath.moveTo(px, py);
            } else {
                mPath.lineTo(px, py);
            }
        }
        mPath.close();
    }
}
