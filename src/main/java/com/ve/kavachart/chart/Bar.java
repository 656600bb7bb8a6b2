package com.ve.kavachart.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Vertical bars, one per datum at its index, the datasets side by side within each slot.
 */
public class Bar extends DataRepresentation {

    public Bar(Dataset[] datasets, Axis xAxis, Axis yAxis, Plotarea plotarea) {
        super(datasets, xAxis, yAxis, plotarea);
    }

    public void draw(Graphics g) {
        for (int i = 0; i < datasets.length && datasets[i] != null; i++) {
            g.setColor(datasets[i].getGc().getFillColor());
            for (int j = 0; j < datasets[i].getData().size(); j++) {
                Rectangle r = getBarBounds(i, j);
                g.fillRect(r.x, r.y, r.width, r.height);
            }
        }
    }

    /**
     * Where the bar for datum j of dataset i is drawn, in AWT pixels.
     */
    public Rectangle getBarBounds(int i, int j) {
        int count = 0;
        while (count < datasets.length && datasets[count] != null)
            count++;
        double width = 0.8 / count;
        double left = j - 0.4 + i * width;
        Transform t = new Transform(xAxis, yAxis, plotarea);
        Point a = t.point(left, baseValue());
        Point b = t.point(left + width, datasets[i].getDataElementAt(j).getY());
        return new Rectangle(a.x, plotarea.getGlobals().getMaxY() - Math.max(a.y, b.y),
                Math.max(1, b.x - a.x - 1), Math.abs(b.y - a.y));
    }
}
