package com.ve.kavachart.finance;

import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Plotarea;
import com.ve.kavachart.chart.ThresholdLine;
import com.ve.kavachart.parts.RegularIntervalTimeAxis;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A finance chart of ChartWindows stacked top to bottom, window 0 on top, sharing one time axis
 * whose labels show under the bottom window. Each dataset is drawn in the window it is assigned
 * to, with the chart type set for it (LINE by default).
 */
public class CandlestickComboChart extends Chart {
    Vector windows = new Vector();
    int[] chartType = new int[MAX_DATASETS];
    int[] datasetWindow = new int[MAX_DATASETS];
    public boolean[] datasetAppearsInLegend = new boolean[MAX_DATASETS];
    EndValueLabels endValueLabels = new EndValueLabels();

    public CandlestickComboChart() {
        for (int i = 0; i < MAX_DATASETS; i++)
            datasetWindow[i] = -1;
    }

    protected void initAxes() {
        xAxis = new RegularIntervalTimeAxis(datasets, plotarea);
    }

    /**
     * The window with this number, made (with any windows above it) if it does not exist yet.
     */
    public ChartWindow getWindow(int window) {
        while (windows.size() <= window)
            windows.addElement(new ChartWindow(globals, xAxis));
        return (ChartWindow) windows.elementAt(window);
    }

    public void setChartType(int setNumber, int type) {
        chartType[setNumber] = type;
        if (datasetWindow[setNumber] >= 0)
            assignDatasetToWindow(setNumber, datasetWindow[setNumber]);
    }

    /**
     * Put a dataset in a window with its chart type, taking it out of any window it was in.
     */
    public void assignDatasetToWindow(int setNumber, int window) {
        if (datasetWindow[setNumber] >= 0)
            getWindow(datasetWindow[setNumber]).deleteDataset(datasets[setNumber]);
        datasetWindow[setNumber] = window;
        getWindow(window).addDataset(datasets[setNumber], chartType[setNumber]);
    }

    /**
     * Turn on or off the labels giving the last value of each line in a window.
     */
    public void setEndValueDisplay(int window, boolean on) {
        getWindow(window).endValueDisplay = on;
    }

    /**
     * Draw the windows, each window's threshold lines and end value labels, and a legend of the
     * datasets flagged in datasetAppearsInLegend.
     */
    public void drawGraph(Graphics g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, globals.getMaxX(), globals.getMaxY());
        double total = 0;
        for (int i = 0; i < windows.size(); i++)
            total += ((ChartWindow) windows.elementAt(i)).sizeFactor;
        double top = plotarea.getUrY();
        double height = plotarea.getUrY() - plotarea.getLlY();
        for (int i = 0; i < windows.size(); i++) {
            ChartWindow w = (ChartWindow) windows.elementAt(i);
            Plotarea p = w.getPlotarea();
            p.setUrY(top);
            top -= height * w.sizeFactor / total;
            p.setLlY(i == windows.size() - 1 ? top : top + 0.02);
            w.setXLabelsVisible(i == windows.size() - 1);
            w.drawGraph(g);
            for (int j = 0; w.thresholdLines != null && j < w.thresholdLines.size(); j++)
                ((ThresholdLine) w.thresholdLines.elementAt(j)).draw(w, g);
            if (w.endValueDisplay)
                endValueLabels.draw(w, g);
        }
        Dataset[] legend = new Dataset[MAX_DATASETS];
        for (int i = 0; i < MAX_DATASETS; i++)
            if (datasetAppearsInLegend[i])
                legend[i] = datasets[i];
        drawLegend(g, legend);
    }
}
