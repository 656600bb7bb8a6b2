/*
 * Turns the base chart into a bar chart: both axes get bar scaling, and one Bar shares the chart's
 * dataset array and axes.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A bar chart with a legend of its dataset names.
 */
public class BarChart extends Chart {
    Bar bar;

    protected void initChart() {
        super.initChart();
        xAxis.setBarScaling(true);
        yAxis.setBarScaling(true);
        bar = new Bar(datasets, xAxis, yAxis, plotarea);
    }

    public Bar getBar() {
        return bar;
    }

    public void drawGraph(Graphics g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, globals.getMaxX(), globals.getMaxY());
        plotarea.draw(g);
        xAxis.draw(g);
        yAxis.draw(g);
        bar.draw(g);
        // The axis lines are drawn again after the bars, so the bars cannot cover them.
        drawAxisOverlays(g);
        drawLegend(g, datasets);
    }
}
