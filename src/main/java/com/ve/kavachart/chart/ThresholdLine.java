package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A horizontal line at one Y value across a chart's plot area, marking a target or pivot level.
 */
public class ThresholdLine {
    double value;
    Color color;

    public ThresholdLine(double value, Color color) {
        this.value = value;
        this.color = color;
    }

    public void draw(Chart c, Graphics g) {
        Point p = new DataTransform(c).datumToPoint(new Datum(0, value, null));
        int maxX = c.getGlobals().getMaxX();
        g.setColor(color);
        g.drawLine((int) (c.getPlotarea().getLlX() * maxX), p.y, (int) (c.getPlotarea().getUrX() * maxX), p.y);
    }
}
