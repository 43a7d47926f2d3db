/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the members
 * that StudyDashboard uses, written from its calls. It keeps what it is given and draws plainly.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * The x width of one group: a bar and its space for each data set, plus the space between
     * groups.
     */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSets().size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Lays the i-th entries of all data sets side by side as group i, the groups one after the
     * other from fromX. Within a group, half the group space comes first, then each data set's bar
     * and bar space in order; each entry moves to the middle of its bar.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int set = 0; set < getDataSets().size(); set++) {
            java.util.List<BarEntry> entries = getDataSetByIndex(set).getEntries();
            for (int group = 0; group < entries.size(); group++) {
                float start = fromX + group * groupWidth + groupSpace / 2f;
                entries.get(group).setX(start + set * (barWidth + barSpace) + barSpace / 2f + barWidth / 2f);
            }
        }
    }
}
