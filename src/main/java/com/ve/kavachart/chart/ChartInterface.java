package com.ve.kavachart.chart;

import java.awt.Graphics;

/**
 * What a chart bean, a reader and a renderer need of a chart.
 */
public interface ChartInterface {
    Globals getGlobals();

    void addDataset(Dataset d);

    Dataset[] getDatasets();

    void drawGraph(Graphics g);

    void resize(int width, int height);
}
