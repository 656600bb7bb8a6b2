package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Colours and drawing for one part of a chart. Coordinates are in chart space, where y grows
 * upward from the bottom of the image; they are turned into AWT space as they are drawn.
 */
public class Gc {
    Color lineColor;
    Color fillColor;
    Globals globals;

    public Gc(Color line, Color fill) {
        lineColor = line;
        fillColor = fill;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color c) {
        lineColor = c;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color c) {
        fillColor = c;
    }

    public void setGlobals(Globals g) {
        globals = g;
    }

    public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        g.setColor(lineColor);
        g.drawLine(x1, globals.getMaxY() - y1, x2, globals.getMaxY() - y2);
    }

    /**
     * Fill the rectangle with the given opposite corners.
     */
    public void fillRect(Graphics g, Point a, Point b) {
        g.setColor(fillColor);
        g.fillRect(Math.min(a.x, b.x), globals.getMaxY() - Math.max(a.y, b.y),
                Math.abs(b.x - a.x), Math.abs(b.y - a.y));
    }

    /**
     * Draw a label beside an axis in the current colour: below a point on the bottom side,
     * centred on x with its top at y; left of a point on the left side, centred on y.
     */
    public void drawSmartString(Graphics g, int x, int y, int side, int angle, FontMetrics fm, String s) {
        int ascent = fm.getAscent();
        if (side == Axis.LEFT)
            g.drawString(s, x - fm.stringWidth(s), globals.getMaxY() - y + ascent / 2);
        else
            g.drawString(s, x - fm.stringWidth(s) / 2, globals.getMaxY() - y + ascent);
    }
}
