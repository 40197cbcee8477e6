/*
 * Stand-in of MPAndroidChart's API (com.github.mikephil.charting, v3.0.x), which Maven Central does not serve.
 * It keeps the data it is given and draws nothing beyond a plain view. Only the members the app calls
 * (and getters to read back what was given) are here.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;

    public void setPosition(YAxisLabelPosition pos) {
        this.position = pos;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }
}
