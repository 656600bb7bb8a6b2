package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Candlesticks: a wick from the low to the high and a body from the open to the close, filled
 * when the close is below the open and hollow otherwise. A missing open gives a flat body at the
 * close.
 */
public class Candlestick extends HLOC {

    public Candlestick(Dataset[] datasets, Axis xAxis, Axis yAxis, Plotarea plotarea) {
        super(datasets, xAxis, yAxis, plotarea);
    }

    protected void drawBody(Graphics g, Gc gc, Point open, Point close, int half, boolean noOpen, boolean down) {
        int top = noOpen ? close.y : Math.max(open.y, close.y);
        int bottom = noOpen ? close.y : Math.min(open.y, close.y);
        Color fill = gc.getFillColor();
        if (!down)
            gc.setFillColor(Color.white);
        gc.fillRect(g, new Point(close.x - half, bottom), new Point(close.x + half, top));
        gc.setFillColor(fill);
        gc.drawLine(g, close.x - half, bottom, close.x + half, bottom);
        gc.drawLine(g, close.x - half, top, close.x + half, top);
        gc.drawLine(g, close.x - half, bottom, close.x - half, top);
        gc.drawLine(g, close.x + half, bottom, close.x + half, top);
    }
}
