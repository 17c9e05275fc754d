// Part of a small stand-in for MPAndroidChart (not served here): draws the entries in view as filled
// lines, scaled between the lowest and highest value in view, widened by one each way. It has no
// text, grid, touch or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final RectF offsets = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float xMin;
    private float xMax;
    private float lowestVisibleX;
    private float yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets.set(left, top, right, bottom);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Ignored in this stub, as are the drag, scale, pinch-zoom and grid-background setters below;
     * MPAndroidChart stores each of these settings.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Always false in this stub; in MPAndroidChart it is true unless dragging is turned off on
     * both axes.
     */
    public boolean isDragEnabled() {
        return false;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : ((LineDataSet) set).getValues()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
            }
        }
        moveViewToX(lowestVisibleX);
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        moveViewToX(lowestVisibleX);
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
        moveViewToX(lowestVisibleX);
    }

    public float getLowestVisibleX() {
        return lowestVisibleX;
    }

    public float getHighestVisibleX() {
        return lowestVisibleX + visibleXRange();
    }

    private float visibleXRange() {
        return Math.max(visibleXRangeMinimum, Math.min(visibleXRangeMaximum, xMax - xMin));
    }

    /** Puts x at the left edge of the view, as far as the data reaches, and scales the values in view. */
    public void moveViewToX(float x) {
        if (xMin > xMax) return;
        lowestVisibleX = Math.max(xMin, Math.min(x, xMax - visibleXRange()));
        float yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : ((LineDataSet) set).getValues()) {
                if (entry.getX() < lowestVisibleX || entry.getX() > getHighestVisibleX()) continue;
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY() + 1);
            }
        }
        // This stub sets the left axis minimum to one below the lowest value in view on every
        // move; MPAndroidChart's moveViewToX leaves the axis minimum alone.
        axisLeft.setAxisMinimum(yMin - 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || xMin > xMax) return;
        float scaleX = (getWidth() - offsets.left - offsets.right) / visibleXRange();
        float scaleY = (getHeight() - offsets.top - offsets.bottom) / (yMax - axisLeft.getAxisMinimum());
        for (ILineDataSet each : data.getDataSets()) {
            LineDataSet set = (LineDataSet) each;
            Path line = new Path();
            float firstX = Float.NaN;
            float lastX = 0;
            float lastY = 0;
            for (Entry entry : set.getValues()) {
                if (entry.getX() < lowestVisibleX || entry.getX() > getHighestVisibleX()) continue;
                float x = offsets.left + (entry.getX() - lowestVisibleX) * scaleX;
                float y = offsets.top + (yMax - entry.getY()) * scaleY;
                float control = (x - lastX) * set.getCubicIntensity();
                if (Float.isNaN(firstX)) {
                    line.moveTo(x, y);
                    firstX = x;
                } else {
                    line.cubicTo(lastX + control, lastY, x - control, y, x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (Float.isNaN(firstX)) continue;
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                float fillY = offsets.top + (yMax - set.getFillFormatter().getFillLinePosition(set, this)) * scaleY;
                fill.lineTo(lastX, fillY);
                fill.lineTo(firstX, fillY);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
        }
    }
}
