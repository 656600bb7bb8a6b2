package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The base of charts with one plot area, an x and a y axis, and up to MAX_DATASETS datasets.
 */
public abstract class Chart implements ChartInterface {
    public static final int MAX_DATASETS = 50;

    static final Color[] COLORS = {Color.blue, Color.red, new Color(0, 140, 0), Color.orange,
            Color.magenta, Color.cyan, Color.darkGray, Color.pink};

    protected Globals globals;
    protected Axis xAxis;
    protected Axis yAxis;
    protected Plotarea plotarea;
    protected Dataset[] datasets;
    protected boolean xAxisVisible = true;

    public Chart() {
        initChart();
    }

    public Globals getGlobals() {
        return globals;
    }

    /**
     * Put a dataset in the first free slot. A dataset with no colour takes one by its slot.
     */
    public void addDataset(Dataset d) {
        int i;
        for (i = 0; datasets[i] != null; i++)
            ;
        datasets[i] = d;
        d.setGlobals(globals);
        if (d.getGc().getLineColor() == null) {
            d.getGc().setLineColor(COLORS[i % COLORS.length]);
            d.getGc().setFillColor(COLORS[i % COLORS.length]);
        }
    }

    /**
     * Remove a dataset and move the following ones one slot to the left. The array is changed in
     * place, since the axes and representations share it.
     */
    public void deleteDataset(Dataset d) {
        int j = 0;
        for (int i = 0; i < datasets.length; i++)
            if (datasets[i] != d)
                datasets[j++] = datasets[i];
        while (j < datasets.length)
            datasets[j++] = null;
    }

    public Dataset[] getDatasets() {
        return datasets;
    }

    public Plotarea getPlotarea() {
        return plotarea;
    }

    public void setPlotarea(Plotarea p) {
        plotarea = p;
        p.setGlobals(globals);
        if (xAxis != null)
            xAxis.setPlotarea(p);
        if (yAxis != null)
            yAxis.setPlotarea(p);
    }

    public void resize(int width, int height) {
        globals.setMaxX(width);
        globals.setMaxY(height);
    }

    /**
     * Draw the axis lines again, over the data.
     */
    public void drawAxisOverlays(Graphics g) {
        if (xAxisVisible && xAxis.getLineVis())
            xAxis.drawLine(g);
        if (yAxis.getLineVis())
            yAxis.drawLine(g);
    }

    /**
     * Draw a row of colour swatches and names for the non-null datasets across the top of the
     * image.
     */
    protected void drawLegend(Graphics g, Dataset[] sets) {
        FontMetrics fm = g.getFontMetrics();
        int x = (int) (plotarea.getLlX() * globals.getMaxX());
        int y = 6 + fm.getAscent();
        for (int i = 0; i < sets.length; i++) {
            if (sets[i] == null || sets[i].getName() == null)
                continue;
            g.setColor(sets[i].getGc().getFillColor());
            g.fillRect(x, y - 9, 9, 9);
            g.setColor(Color.black);
            g.drawString(sets[i].getName(), x + 13, y);
            x += 25 + fm.stringWidth(sets[i].getName());
        }
    }

    protected void initChart() {
        if (globals == null)
            globals = new Globals();
        initDatasets();
        setPlotarea(new Plotarea());
        initAxes();
    }

    protected void initAxes() {
        xAxis = new Axis(datasets, true, plotarea);
        yAxis = new Axis(datasets, false, plotarea);
    }

    protected void initDatasets() {
        datasets = new Dataset[MAX_DATASETS];
    }
}
