/*
 * Draws each dataset as segments joining consecutive present points, through one Transform taken
 * from the axes' ranges at the start of draw; a NEGATIVE_INFINITY Y clears the previous point, so
 * no segment spans the gap.
 */
package com.ve.kavachart.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;

/**
 * Each dataset as a line through its points. A missing point breaks the line.
 */
public class Line extends DataRepresentation {
    boolean clip = false;

    public Line(Dataset[] datasets, Axis xAxis, Axis yAxis, Plotarea plotarea) {
        super(datasets, xAxis, yAxis, plotarea);
    }

    /**
     * Keep the lines inside the plot area.
     */
    public void setClip(boolean on) {
        clip = on;
    }

    public void draw(Graphics g) {
        Transform t = new Transform(xAxis, yAxis, plotarea);
        Shape saveClip = g.getClip();
        if (clip) {
            Point ll = t.point(xAxis.axisStart, yAxis.axisStart);
            Point ur = t.point(xAxis.axisEnd, yAxis.axisEnd);
            // Clips to the axes' ranges: the top edge is maxY minus the upper y, which flips into
            // AWT space, and the +1 keeps the far edges drawn.
            g.clipRect(ll.x, plotarea.getGlobals().getMaxY() - ur.y, ur.x - ll.x + 1, ur.y - ll.y + 1);
        }
        for (int i = 0; i < datasets.length && datasets[i] != null; i++) {
            Point last = null;
            for (int j = 0; j < datasets[i].getData().size(); j++) {
                double y = datasets[i].getDataElementAt(j).getY();
                if (y == Double.NEGATIVE_INFINITY) {
                    last = null;
                    continue;
                }
                Point p = t.point(xValue(datasets[i], j), y);
                if (last != null)
                    datasets[i].getGc().drawLine(g, last.x, last.y, p.x, p.y);
                last = p;
            }
        }
        // Restores the clip so that later drawing is not cut to the plot area.
        g.setClip(saveClip);
    }
}
