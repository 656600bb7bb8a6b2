package com.ve.kavachart.finance;

import com.ve.kavachart.chart.Axis;
import com.ve.kavachart.chart.Candlestick;
import com.ve.kavachart.chart.CandlestickDatum;
import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.DataRepresentation;
import com.ve.kavachart.chart.DataTransform;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Globals;
import com.ve.kavachart.chart.HLOC;
import com.ve.kavachart.chart.Line;
import com.ve.kavachart.chart.Plotarea;
import com.ve.kavachart.chart.Stick;
import com.ve.kavachart.chart.ThresholdLine;
import com.ve.kavachart.parts.FinanceLine;
import com.ve.kavachart.parts.NonIntegerHiLoLogAxis;
import com.ve.kavachart.parts.PercentageFormat;
import com.ve.kavachart.parts.SymbolFormat;

import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * A single window of a Candlestick Chart.
 * Also contains line and stick plots.
 * But does not contain other bar plots.
 */
public class ChartWindow extends Chart {

    /**
     * The chart type of each dataset is kept twice: by which of the three arrays holds it, and by
     * its slot in chartType.
     */
    Line line;
    DataRepresentation hloc;
    DataRepresentation stick;

    Dataset[] lineDatasets;
    Dataset[] stickDatasets;
    Dataset[] hlocDatasets;

    boolean HLOCisCandlestick = false;
    int[] chartType; //indices correspond to those in datasets

    public static final int LINE = 0;
    public static final int HLOC = 1;
    public static final int CANDLE = 2;
    public static final int STICK = 3;

    boolean xLabelsVisible = false;
    double sizeFactor = 1.0;

    NumberFormat defaultYAxisFormat;

    Vector thresholdLines; //lines on this plot signifying target or pivot levels

    boolean endValueDisplay = false; //display a label indicating the final Y value of each line

    /**
     * If g is null, initChart returns at once and leaves the arrays, axes and representations
     * null, so add and draw calls then fail.
     */
    public ChartWindow(Globals g, Axis ax) {
        globals = g;
        xAxis = ax;
        initChart();
    }

    public void addDataset(Dataset d, int type) {
        switch (type) {
            case LINE:
                addLineDataset(d);
                break;
            case HLOC:
                addHLOCDataset(d);
                // The last HLOC or CANDLE dataset added sets the representation for every dataset
                // in hlocDatasets.
                HLOCisCandlestick = false;
                break;
            case CANDLE:
                addHLOCDataset(d);
                HLOCisCandlestick = true;
                break;
            case STICK:
                addStickDataset(d);
                break;
            default:
                break; //unknown type: ignored
        }
    }

    public void addHLOCDataset(Dataset d) {
        int i;
        // The arrays are kept packed, so the first null slot is the end. If all MAX_DATASETS slots
        // are full, this indexes past the end and throws ArrayIndexOutOfBoundsException.
        for (i = 0; hlocDatasets[i] != null; i++)
            ;
        hlocDatasets[i] = d;
        // This is the inherited one-argument overload, which registers d in the shared datasets
        // array.
        addDataset(d);
    }

    public void addLineDataset(Dataset d) {
        int i;
        for (i = 0; lineDatasets[i] != null; i++)
            ;
        lineDatasets[i] = d;
        addDataset(d);
    }

    public void addStickDataset(Dataset d) {
        int i;
        for (i = 0; stickDatasets[i] != null; i++)
            ;
        stickDatasets[i] = d;
        addDataset(d);
    }

    public void addThresholdLine(ThresholdLine tl) {
        if (thresholdLines == null)
            thresholdLines = new Vector();
        thresholdLines.addElement(tl);
    }

    public void deleteDataset(Dataset d) {
        super.deleteDataset(d);
        // All three arrays are created with MAX_DATASETS slots, so one length serves for all of
        // them.
        for (int i = 0; i < lineDatasets.length; i++) {
            if (lineDatasets[i] == d)
                lineDatasets[i] = null;
            if (stickDatasets[i] == d)
                stickDatasets[i] = null;
            if (hlocDatasets[i] == d)
                hlocDatasets[i] = null;
        }
        // Each pack closes only the first gap. Because the arrays are contiguous, that is the slot
        // just cleared.
        pack(lineDatasets);
        pack(stickDatasets);
        pack(hlocDatasets);
    }

    /**
     * Actually draw this chart window: plot area, axes, the HLOC or
     * candlestick, stick and line representations, and finally the
     * axis overlays.
     *
     * @param g The Graphics object: may be offscreen or
     *          for an onscreen canvas.
     */
    public void drawGraph(Graphics g) {
        plotarea.draw(g);
        if (xAxisVisible) {
            xAxis.setPlotarea(plotarea);
            xAxis.setLabelVis(xLabelsVisible);
            xAxis.draw(g);
        }
        // The log transformer is created on first draw. The cast relies on initAxes always
        // creating a NonIntegerHiLoLogAxis.
        if (yAxis.getLogScaling() && ((NonIntegerHiLoLogAxis) yAxis).transformer == null)
            ((NonIntegerHiLoLogAxis) yAxis).transformer = new DataTransform(this);
        // Slot 0 is non-null exactly when any stick dataset exists, because the arrays are packed.
        if (stickDatasets[0] != null)
            yAxis.setBarScaling(true);
        else
            yAxis.setBarScaling(false);
        // The axis end is raised to cover the largest high. If the scaled end is 100 and the
        // highest high is 104, the end becomes 104.
        if (hlocDatasets[0] != null && yAxis.getAutoScale()) {
            yAxis.scale();
            double preMax = yAxis.getAxisEnd();
            yAxis.setAxisEnd(Math.max(preMax, maxHighValue()));
        }
        yAxis.draw(g);
        // The representation is built on demand. setHLOCType clears it, so the next draw rebuilds
        // it as the new type.
        if (hloc == null && hlocDatasets[0] != null) {
            initHLOCDataRepresentation();
        }
        if (hloc != null) {
            hloc.draw(g);
        }
        // Paint order sets the layering: sticks cover HLOC bars, and lines cover both.
        stick.draw(g);
        line.draw(g);
        drawAxisOverlays(g);
    }

    /**
     * Initialize the Axes.
     */
    protected void initAxes() {
        // The y axis scales over all datasets in this window, whatever their chart type.
        yAxis = new NonIntegerHiLoLogAxis(datasets, false, plotarea);
    }

    /**
     * Initialize the chart window.
     */
    protected synchronized void initChart() {
        if (globals == null)
            return;

        setPlotarea(new Plotarea());

        initDatasets();
        initAxes();
        line = new FinanceLine(lineDatasets, xAxis, yAxis, plotarea);
        // unitScaling is forced on before every draw, so setting it from outside has no lasting
        // effect.
        stick = new Stick(stickDatasets, xAxis, yAxis, plotarea) {
            public void draw(Graphics g) {
                unitScaling = true;
                super.draw(g);
            }
        };
        line.setClip(true);
    }

    /**
     * Initialize the datasets.
     * Sets up constant space but allows no extras.
     */
    protected void initDatasets() {
        // Every array has the same fixed capacity, and none of them grows.
        datasets = new Dataset[MAX_DATASETS];
        lineDatasets = new Dataset[MAX_DATASETS];
        stickDatasets = new Dataset[MAX_DATASETS];
        hlocDatasets = new Dataset[MAX_DATASETS];
        chartType = new int[MAX_DATASETS];
        //all lines by default
        for (int i = 0; i < chartType.length; i++)
            chartType[i] = LINE;

    }

    /**
     * Create one of the classes built to plot HLOC and Candlestick data.
     * Associate the appropriate datasets.
     */
    private void initHLOCDataRepresentation() {
        if (HLOCisCandlestick) {
            if (hloc == null)
                hloc = new Candlestick(hlocDatasets, xAxis, yAxis, plotarea);
        } else {
            if (hloc == null)
                hloc = new HLOC(hlocDatasets, xAxis, yAxis, plotarea);
        }
        if (hloc instanceof Candlestick)
            ((Candlestick) hloc).setUnitScaling(true);
        else
            ((HLOC) hloc).setUnitScaling(true);

    }

    /**
     * Find max of all the dataset high values.
     *
     * @return The maximum of all the high value points in all the hloc or candlestick datasets.
     */
    protected synchronized double maxHighValue() {
        // With no HLOC data this stays NEGATIVE_INFINITY, so the Math.max in drawGraph keeps the
        // scaled end. Every datum must be a CandlestickDatum, or the cast below throws.
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; hlocDatasets[i] != null; i++) {
            Vector data = hlocDatasets[i].getData();
            int size = data.size();
            for (int j = 0; j < size; j++) {
                max = Math.max(max, ((CandlestickDatum) data.elementAt(j)).getHigh());
            }
        }
        return max;
    }

    /**
     * Remove the first null element of an array and move the
     * following elements one space to the left.
     *
     * @param set Set.
     */
    private void pack(Dataset[] set) {
        for (int i = 0; i < set.length; i++) {
            if (set[i] == null) {
                for (int j = i; j < set.length - 1; j++)
                    set[j] = set[j + 1];
                set[set.length - 1] = null;
                return;
            }
        }
    }

    /**
     * Resize the chart.
     *
     * @param width Width.
     * @param height Height.
     */
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    /**
     * Set the y axis format to one of the Chart formats:
     * dollars / symbols (1)
     * percentages (2)
     * Any other value leaves the format unchanged.
     */
    public void setAxisFormat(int type) {
        if (type == 1) { //dollars
            yAxis.setLabelFormat(new SymbolFormat());
        } else if (type == 2) { //decimal percentage
            yAxis.setLabelFormat(new PercentageFormat());
        }
    }

    /**
     * Set the type of representation for the dataset in this window
     * according to the following Constants:
     * <i>LINE</i>, <i>HLOC</i>, <i>CANDLE</i>, <i>STICK</i>.
     * <p/>
     * CANDLE is stored as HLOC and switches the HLOC representation
     * to candlesticks. Other values are ignored.
     *
     * @param setNumber The index of the <code>Dataset</code>.
     * @param type      <code>Constant</code> for the plot type.
     */
    public void setChartType(int setNumber, int type) {
        // The range check relies on LINE through STICK being the contiguous values 0 to 3.
        if (type < LINE || type > STICK)
            return;
        else if (type == CANDLE) {
            chartType[setNumber] = HLOC;
            setHLOCType(CANDLE);
        } else
            chartType[setNumber] = type;
    }

    /**
     * Toggle between drawing as candlestick and as High, Low, Open, Close
     * Representation.
     *
     * @param candleOrHLOC CANDLE for candlesticks, anything else for HLOC.
     */
    public void setHLOCType(int candleOrHLOC) {
        if (candleOrHLOC == CANDLE)
            HLOCisCandlestick = true;
        else
            HLOCisCandlestick = false;
        if (hloc != null)
            hloc = null; //reset to new type
    }

    /**
     * Set the y axis format to be one of the Chart formats:
     * dollars / symbols
     * percentages
     *
     * @param type Set to 1 if dollar, 2 if percentage.
     */
    public void setYAxisFormat(int type) {
        if (type == 1) { //dollars
            yAxis.setLabelFormat(new SymbolFormat());
        } else if (type == 2) { //decimal percentage
            yAxis.setLabelFormat(new PercentageFormat());
        }
    }

    public void setXLabelsVisible(boolean on) {
        xLabelsVisible = on;
    }

    public boolean getXLabelsVisible() {
        return xLabelsVisible;
    }

    public int getTopPixel() {
        // Plotarea corners are fractions of the chart size, and pixel y grows downward. With maxY
        // 400 and urY 0.9, top = 400 - 360 = 40.
        return (int) (globals.getMaxY() - plotarea.getUrY() * globals.getMaxY());
    }

    public int getRightPixel() {
        // With maxX 600 and urX 0.95, the right edge is 570.
        return (int) (plotarea.getUrX() * globals.getMaxX());
    }
}
