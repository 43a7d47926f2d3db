/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the members
 * that StudyDashboard uses, written from its calls. It keeps what it is given and draws plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * A chart on x and y axes. Values map to the view linearly: x between the axis range, when one is
 * set, or the data's range, and y between the left axis range or 0 and the data's largest value.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    protected float xMin() {
        return xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : data.getXMin();
    }

    protected float xMax() {
        return xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : data.getXMax();
    }

    protected float toPixelX(float x) {
        float range = xMax() - xMin();
        return range == 0 ? getWidth() / 2f : (x - xMin()) / range * getWidth();
    }

    protected float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : 0f;
        float max = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : data.getYMax();
        float range = max - min;
        return range == 0 ? getHeight() : getHeight() - (y - min) / range * getHeight();
    }

    protected void drawLimitLines(Canvas canvas) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(line.getLineWidth());
            float y = toPixelY(line.getLimit());
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
