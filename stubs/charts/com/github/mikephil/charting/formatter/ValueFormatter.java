/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the members
 * that StudyDashboard uses, written from its calls. It keeps what it is given and draws plainly.
 */
package com.github.mikephil.charting.formatter;

/**
 * Turns a value on an axis or a bar into its label.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
