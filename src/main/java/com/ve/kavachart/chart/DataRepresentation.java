package com.ve.kavachart.chart;

import java.awt.Graphics;

/**
 * The common type of the plots that draw datasets against an x and a y axis. With unit scaling,
 * observation i is drawn at x = i instead of at its X value.
 */
public abstract class DataRepresentation {
    protected Dataset[] datasets;
    protected Axis xAxis;
    protected Axis yAxis;
    protected Plotarea plotarea;
    protected boolean unitScaling = false;

    public DataRepresentation(Dataset[] datasets, Axis xAxis, Axis yAxis, Plotarea plotarea) {
        this.datasets = datasets;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.plotarea = plotarea;
    }

    public void setUnitScaling(boolean on) {
        unitScaling = on;
    }

    public abstract void draw(Graphics g);

    protected double xValue(Dataset d, int i) {
        return unitScaling ? i : d.getDataElementAt(i).getX();
    }

    /**
     * The y value at the base of bars and sticks: zero, or the nearer end of the axis when zero
     * is off it.
     */
    protected double baseValue() {
        return Math.max(yAxis.axisStart, Math.min(yAxis.axisEnd, 0));
    }
}
