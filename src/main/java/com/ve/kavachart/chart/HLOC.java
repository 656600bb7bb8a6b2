package com.ve.kavachart.chart;

import java.awt.Graphics;
import java.awt.Point;

/**
 * High-low-open-close bars: a line from the low to the high, a tick to the left at the open and
 * a tick to the right at the close. Every datum must be a CandlestickDatum.
 */
public class HLOC extends DataRepresentation {

    public HLOC(Dataset[] datasets, Axis xAxis, Axis yAxis, Plotarea plotarea) {
        super(datasets, xAxis, yAxis, plotarea);
    }

    public void draw(Graphics g) {
        Transform t = new Transform(xAxis, yAxis, plotarea);
        int half = Math.max(1, (t.point(1, 0).x - t.point(0, 0).x) / 3);
        for (int i = 0; i < datasets.length && datasets[i] != null; i++) {
            for (int j = 0; j < datasets[i].getData().size(); j++) {
                CandlestickDatum d = (CandlestickDatum) datasets[i].getDataElementAt(j);
                double x = xValue(datasets[i], j);
                Point high = t.point(x, d.getHigh());
                Point low = t.point(x, d.getLow());
                datasets[i].getGc().drawLine(g, high.x, high.y, low.x, low.y);
                drawBody(g, datasets[i].getGc(), t.point(x, d.getOpen()), t.point(x, d.getY()),
                        half, d.getOpen() == Double.NEGATIVE_INFINITY, d.getY() < d.getOpen());
            }
        }
    }

    protected void drawBody(Graphics g, Gc gc, Point open, Point close, int half, boolean noOpen, boolean down) {
        if (!noOpen)
            gc.drawLine(g, open.x - half, open.y, open.x, open.y);
        gc.drawLine(g, close.x, close.y, close.x + half, close.y);
    }
}
