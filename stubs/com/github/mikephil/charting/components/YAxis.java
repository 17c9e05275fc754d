// Part of a small stand-in for MPAndroidChart (not served here): a value axis that draws no labels
// or lines. Its minimum is the bottom of the chart, set by the chart from the values in view.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    public enum YAxisLabelPosition { INSIDE_CHART }

    /**
     * Starts at 0 here, unlike MPAndroidChart, where the axis line starts grey.
     */
    private int axisLineColor;
    private float axisMinimum;

    public void setLabelCount(int count, boolean force) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float minimum) {
        axisMinimum = minimum;
    }
}
