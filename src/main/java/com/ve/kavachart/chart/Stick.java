package com.ve.kavachart.chart;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Each datum as a vertical line from the base of the y axis to its value, as for volume.
 */
public class Stick extends DataRepresentation {

    public Stick(Dataset[] datasets, Axis xAxis, Axis yAxis, Plotarea plotarea) {
        super(datasets, xAxis, yAxis, plotarea);
    }

    public void draw(Graphics g) {
        Transform t = new Transform(xAxis, yAxis, plotarea);
        for (int i = 0; i < datasets.length && datasets[i] != null; i++) {
            for (int j = 0; j < datasets[i].getData().size(); j++) {
                double y = datasets[i].getDataElementAt(j).getY();
                if (y == Double.NEGATIVE_INFINITY)
                    continue;
                Point base = t.point(xValue(datasets[i], j), baseValue());
                Point top = t.point(xValue(datasets[i], j), y);
                datasets[i].getGc().drawLine(g, base.x, base.y, top.x, top.y);
            }
        }
    }
}
