package com.ve.kavachart.chart;

import java.awt.Point;

/**
 * Finds where a datum is drawn in a chart, in AWT pixels.
 */
public class DataTransform {
    Chart chart;

    public DataTransform(Chart c) {
        chart = c;
    }

    public Point datumToPoint(Datum d) {
        Point p = new Transform(chart.xAxis, chart.yAxis, chart.plotarea).point(d.getX(), d.getY());
        p.y = chart.globals.getMaxY() - p.y;
        return p;
    }
}
