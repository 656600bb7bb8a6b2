package com.ve.kavachart.chart;

import java.awt.Point;

/**
 * Maps a data range onto a pixel range, linearly on each axis.
 */
public class Transform {
    double x0, y0, xScale, yScale, px0, py0;

    public Transform(double x0, double y0, double x1, double y1,
                     double px0, double py0, double px1, double py1) {
        this.x0 = x0;
        this.y0 = y0;
        this.px0 = px0;
        this.py0 = py0;
        xScale = (px1 - px0) / (x1 - x0);
        yScale = (py1 - py0) / (y1 - y0);
    }

    /**
     * The transform from the ranges of two axes to the chart-space corners of a plot area.
     */
    public Transform(Axis x, Axis y, Plotarea p) {
        this(x.axisStart, y.axisStart, x.axisEnd, y.axisEnd,
                p.getLlX() * p.getGlobals().getMaxX(), p.getLlY() * p.getGlobals().getMaxY(),
                p.getUrX() * p.getGlobals().getMaxX(), p.getUrY() * p.getGlobals().getMaxY());
    }

    public Point point(double x, double y) {
        return new Point((int) Math.round(px0 + (x - x0) * xScale), (int) Math.round(py0 + (y - y0) * yScale));
    }
}
