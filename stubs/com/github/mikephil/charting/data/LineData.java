// Part of a small stand-in for MPAndroidChart (not served here): the data sets of a chart, read
// live when it draws; it draws no value labels.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }

    /**
     * Empty in this stub; MPAndroidChart's version recalculates the data's minimum and maximum.
     */
    public void notifyDataChanged() {
    }
}
