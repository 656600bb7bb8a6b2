package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.BarChart;
import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.parts.CandlestickDateReader;

import java.awt.Rectangle;

/**
 * The bar chart bean: one bar per datum, datasets side by side.
 */
public class barApp extends Bean {

    protected ChartInterface makeChart() throws Exception {
        BarChart c = new BarChart();
        new CandlestickDateReader(c, this).readDatasets();
        return c;
    }

    protected Rectangle getDatumArea(int n, int i) {
        return ((BarChart) chart).getBar().getBarBounds(n, i);
    }
}
