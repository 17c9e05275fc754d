// Part of a small stand-in for MPAndroidChart (not served here): a line over a live list of
// entries that its owner keeps adding to, drawn as a cubic curve; it has no circles or highlight.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { CUBIC_BEZIER }

    private final List<Entry> values;
    /**
     * Starts as CUBIC_BEZIER here, and drawing is cubic whatever is set; in MPAndroidChart the
     * mode starts as LINEAR.
     */
    private Mode mode = Mode.CUBIC_BEZIER;
    private float cubicIntensity = 0.2f;
    private boolean drawFilled;
    private float lineWidth = 1f;
    private int color;
    private int fillColor;
    private int fillAlpha = 255;
    private IFillFormatter fillFormatter;

    /**
     * The label is ignored here, unlike MPAndroidChart, which keeps it for the legend.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    /**
     * Empty here; MPAndroidChart's version recalculates the set's minimum and maximum.
     */
    public void notifyDataSetChanged() {
    }
}
