package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.text.Format;
import java.text.NumberFormat;

/**
 * An x or y axis: scales itself over its datasets and draws its line, ticks, labels and grids.
 * With bar scaling an x axis gives each observation a slot centred on its index, labelled by the
 * first dataset's datum labels; a y axis with bar scaling takes in zero.
 */
public class Axis {
    public static final int BOTTOM = 0;
    public static final int LEFT = 1;

    protected Dataset[] datasets;
    protected Globals globals;
    protected Plotarea plotarea;
    protected Point startPoint;
    protected Point endPoint;
    protected double axisStart = 0;
    protected double axisEnd = 1;
    protected int numLabels;
    protected int numGrids;
    protected int numMajTicks;
    protected int titleGap = 4;
    protected double increment = 1;
    /** the smallest step between labels: whole numbers unless a subclass lowers it */
    protected double minIncrement = 1;

    boolean isXAxis;
    boolean autoScale = true;
    boolean barScaling = false;
    boolean logScaling = false;
    boolean scaled = false;
    boolean lineVis = true;
    boolean majTickVis = true;
    boolean labelVis = true;
    boolean gridVis = true;
    Format labelFormat = NumberFormat.getInstance();
    String titleString;
    Font labelFont;
    Color labelColor = Color.black;
    int labelAngle = 0;
    int majTickLength = 5;
    Gc lineGc = new Gc(Color.black, Color.black);
    Gc gridGc = new Gc(Color.lightGray, new Color(238, 238, 245));
    Gc tickGc = new Gc(Color.black, Color.black);

    public Axis() {
    }

    public Axis(Dataset[] datasets, boolean isXAxis, Plotarea plotarea) {
        this.datasets = datasets;
        this.isXAxis = isXAxis;
        setPlotarea(plotarea);
    }

    /**
     * Draw the axis. A scale made since the last draw, and any change to its ends, is kept;
     * otherwise an auto-scaled axis scales itself first.
     */
    public synchronized void draw(Graphics g) {
        if (autoScale && !scaled)
            scale();
        scaled = false;
        if (gridVis)
            drawGrids(g);
        if (lineVis)
            drawLine(g);
        if (majTickVis)
            drawTicks(g);
        initFonts();
        if (labelVis)
            drawLabels(g);
        if (titleString != null)
            drawTitle(g, titleGap);
    }

    /**
     * Set the ends to whole multiples of a 1, 2 or 5 step that covers the data in about five
     * steps. Missing points are left out; the lows of high-low data count on a y axis.
     */
    public void scale() {
        scaled = true;
        if (isXAxis && barScaling) {
            int n = 0;
            for (int i = 0; i < datasets.length && datasets[i] != null; i++)
                n = Math.max(n, datasets[i].getData().size());
            axisStart = -0.5;
            axisEnd = n - 0.5;
            increment = 1;
            numLabels = numGrids = numMajTicks = n;
            return;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < datasets.length && datasets[i] != null; i++) {
            for (int j = 0; j < datasets[i].getData().size(); j++) {
                Datum d = datasets[i].getDataElementAt(j);
                double v = isXAxis ? d.getX() : d.getY();
                if (v != Double.NEGATIVE_INFINITY) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
                if (!isXAxis && d instanceof CandlestickDatum)
                    min = Math.min(min, ((CandlestickDatum) d).getLow());
            }
        }
        if (barScaling) {
            min = Math.min(min, 0);
            max = Math.max(max, 0);
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (min == max)
            max = min + 1;
        double rough = (max - min) / 5;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double step = rough / magnitude;
        increment = magnitude * (step <= 1 ? 1 : step <= 2 ? 2 : step <= 5 ? 5 : 10);
        increment = Math.max(increment, minIncrement);
        axisStart = Math.floor(min / increment) * increment;
        axisEnd = Math.ceil(max / increment) * increment;
        numLabels = (int) Math.round((axisEnd - axisStart) / increment) + 1;
        numGrids = numMajTicks = numLabels - 1;
    }

    /**
     * Pixel position along the axis, in chart space, of step whichStep out of whichElement equal
     * steps from the start of the axis to its end.
     */
    protected int whereOnAxis(int whichStep, int whichElement) {
        return valueToPixel(axisStart + (axisEnd - axisStart) * whichStep / whichElement);
    }

    /**
     * Pixel position along the axis, in chart space, of a value.
     */
    int valueToPixel(double v) {
        setPoints();
        double f = (v - axisStart) / (axisEnd - axisStart);
        if (isXAxis)
            return (int) Math.round(startPoint.x + (endPoint.x - startPoint.x) * f);
        return (int) Math.round(startPoint.y + (endPoint.y - startPoint.y) * f);
    }

    /**
     * The values that get a label: each slot of a bar-scaled x axis, or each step from the start
     * up to the end.
     */
    double labelValue(int i) {
        return isXAxis && barScaling ? i : axisStart + i * increment;
    }

    int labelCount() {
        if (isXAxis && barScaling)
            return numLabels;
        return (int) Math.floor((axisEnd - axisStart) / increment + 1e-6) + 1;
    }

    void setPoints() {
        startPoint = new Point((int) (globals.getMaxX() * plotarea.getLlX()), (int) (globals.getMaxY() * plotarea.getLlY()));
        endPoint = new Point((int) (globals.getMaxX() * plotarea.getUrX()), (int) (globals.getMaxY() * plotarea.getUrY()));
    }

    protected void drawLine(Graphics g) {
        setPoints();
        if (isXAxis)
            lineGc.drawLine(g, startPoint.x, startPoint.y, endPoint.x, startPoint.y);
        else
            lineGc.drawLine(g, startPoint.x, startPoint.y, startPoint.x, endPoint.y);
    }

    protected void drawTicks(Graphics g) {
        int n = labelCount();
        for (int i = 0; i < n; i++) {
            int p = valueToPixel(labelValue(i));
            if (isXAxis)
                tickGc.drawLine(g, p, startPoint.y, p, startPoint.y - majTickLength);
            else
                tickGc.drawLine(g, startPoint.x, p, startPoint.x - majTickLength, p);
        }
    }

    protected void drawLabels(Graphics g) {
        g.setFont(labelFont);
        g.setColor(labelColor);
        FontMetrics fm = g.getFontMetrics();
        int n = labelCount();
        for (int i = 0; i < n; i++) {
            String s;
            if (isXAxis && barScaling) {
                if (datasets[0] == null || i >= datasets[0].getData().size())
                    continue;
                s = datasets[0].getDataElementAt(i).getLabel();
                if (s == null)
                    continue;
            } else
                s = labelFormat.format(new Double(labelValue(i)));
            int p = valueToPixel(labelValue(i));
            if (isXAxis)
                lineGc.drawSmartString(g, p, startPoint.y - majTickLength - 2, BOTTOM, labelAngle, fm, s);
            else
                lineGc.drawSmartString(g, startPoint.x - majTickLength - 3, p, LEFT, labelAngle, fm, s);
        }
    }

    /**
     * Grid lines across the plot area at each label value; a bar-scaled x axis has none.
     */
    protected void drawGrids(Graphics g) {
        if (isXAxis && barScaling)
            return;
        int n = labelCount();
        for (int i = 0; i < n; i++) {
            int p = valueToPixel(labelValue(i));
            if (isXAxis)
                gridGc.drawLine(g, p, startPoint.y, p, endPoint.y);
            else
                gridGc.drawLine(g, startPoint.x, p, endPoint.x, p);
        }
    }

    protected void drawTitle(Graphics g, int gap) {
        FontMetrics fm = g.getFontMetrics();
        if (isXAxis)
            lineGc.drawSmartString(g, (startPoint.x + endPoint.x) / 2, startPoint.y - gap - 3 * fm.getHeight(), BOTTOM, 0, fm, titleString);
        else
            lineGc.drawSmartString(g, startPoint.x - gap - 50, (startPoint.y + endPoint.y) / 2, LEFT, 0, fm, titleString);
    }

    protected void initFonts() {
        if (labelFont == null)
            labelFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    public boolean getAutoScale() {
        return autoScale;
    }

    public double getAxisEnd() {
        return axisEnd;
    }

    public void setAxisEnd(double end) {
        axisEnd = end;
    }

    public boolean getBarScaling() {
        return barScaling;
    }

    public void setBarScaling(boolean on) {
        barScaling = on;
    }

    public boolean getLogScaling() {
        return logScaling;
    }

    public void setLabelFormat(Format f) {
        labelFormat = f;
    }

    public void setPlotarea(Plotarea p) {
        plotarea = p;
        if (p == null)
            return;
        globals = p.getGlobals();
        lineGc.setGlobals(globals);
        gridGc.setGlobals(globals);
        tickGc.setGlobals(globals);
    }

    public boolean getLineVis() {
        return lineVis;
    }

    public boolean getMajTickVis() {
        return majTickVis;
    }

    public void setMajTickVis(boolean on) {
        majTickVis = on;
    }

    public boolean getLabelVis() {
        return labelVis;
    }

    public void setLabelVis(boolean on) {
        labelVis = on;
    }

    public boolean getGridVis() {
        return gridVis;
    }

    public String getTitleString() {
        return titleString;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public int getLabelAngle() {
        return labelAngle;
    }

    public int getSide() {
        return isXAxis ? BOTTOM : LEFT;
    }

    public int getMajTickLength() {
        return majTickLength;
    }

    public Gc getLineGc() {
        return lineGc;
    }

    public Gc getGridGc() {
        return gridGc;
    }

    public Gc getTickGc() {
        return tickGc;
    }
}
