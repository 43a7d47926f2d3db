/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the members
 * that StudyDashboard uses, written from its calls. It keeps what it is given and draws plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws each entry as a bar, bar width wide and centred on its x, from 0 up to its value.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return data;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /**
     * Widens the x range by half a bar at each end, so the outer bars show whole.
     */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected float xMin() {
        return super.xMin() - (fitBars ? data.getBarWidth() / 2f : 0f);
    }

    @Override
    protected float xMax() {
        return super.xMax() + (fitBars ? data.getBarWidth() / 2f : 0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        float half = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry entry = set.getEntries().get(i);
                paint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(entry.getX() - half), toPixelY(entry.getY()),
                        toPixelX(entry.getX() + half), toPixelY(0f), paint);
            }
        }
        drawLimitLines(canvas);
    }
}
