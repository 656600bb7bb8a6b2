package com.ve.kavachart.finance;

import com.ve.kavachart.chart.CandlestickDatum;
import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Globals;
import com.ve.kavachart.parts.CandlestickDateReader;
import com.ve.kavachart.utility.GetParam;

import java.util.Vector;

/**
 * A FinanceChart takes data in the form open, high, low, close
 * as a <code>CandlestickDatum</code> (will show up as an OHLC or a candlestick
 * depending on method).
 * <p>
 * Also reads the chart type, window and legend visibility of each dataset.
 */
public class FinanceComboReader extends CandlestickDateReader {

    public FinanceComboReader(ChartInterface c, GetParam g) {
        super(c, g);
    }

    /**
     * Read the specified dataset and add it to the chart.
     * <p/>
     * If neither a "y4Values" parameter nor an external dataset is found,
     * the CandlestickDateReader superclass reads the dataset.
     *
     * @param datasetNumber Number of dataset.
     * @param x             Array of X values.
     * @param y1            y1.
     * @param y2            y2.
     * @param y3            y3.
     * @return <code>true</code> if the dataset was added to the chart,
     *         <code>false</code> otherwise.
     */
    public boolean getDatasetParameters(int datasetNumber, double[] x, double[] y1,
                                        double[] y2, double[] y3) {
        Dataset externalDataset = null;
        // Any failure to fetch an external dataset is taken as "none", and parameters are used
        // instead.
        try {
            externalDataset = getter.getDataset(chart, datasetNumber);
        } catch (Exception e) {
            // no external dataset; fall back on parameters
        }

        double[] y4 = null;
        String str;
        str = getParameter("dataset" + datasetNumber + "y4Values");
        // Either a y4Values parameter or an external dataset selects this path. Otherwise the
        // superclass reads the dataset.
        if (str != null || externalDataset != null) {
            if (str != null) {
                y4 = getVals(str);
            }
            str = getParameter("dataset" + datasetNumber + "Name");
            String setName;
            if (str != null) {
                setName = new String(str);
            } else {
                setName = new String("dataset" + datasetNumber);
            }
            // In this branch str was non-null, so y4 is set. x, y1, y2, y3 and y4 must each hold
            // at least x.length values.
            if (externalDataset == null) {
                Globals g = chart.getGlobals();
                Dataset d = new Dataset();
                d.setGlobals(g);
                Vector data = d.getData();
                for (int i = 0; i < x.length; i++) {
                    CandlestickDatum dat = new CandlestickDatum(x[i], y3[i], y2[i], y4[i], y1[i], g);
                    data.addElement(dat);
                }
                d.setName(setName);
                chart.addDataset(d);
            } else {
                externalDataset.setName(setName);
                chart.addDataset(externalDataset);
            }

            str = getParameter("dataset" + datasetNumber + "Color");
            if (str != null) {
                // This assumes a dataset's index in the chart equals its dataset number, which
                // holds only if the datasets were added in order with no gaps.
                chart.getDatasets()[datasetNumber].getGc().setFillColor(getColor(str));
                chart.getDatasets()[datasetNumber].getGc().setLineColor(getColor(str));
            }

            str = getParameter("dataset" + datasetNumber + "LabelFont");
            if (str != null) {
                chart.getDatasets()[datasetNumber].setLabelFont(getFont(str));
            }
            str = getParameter("dataset" + datasetNumber + "LabelColor");
            if (str != null) {
                chart.getDatasets()[datasetNumber].setLabelColor(getColor(str));
            }
            // Assignment comes after addDataset, so the chart already holds the dataset at
            // setNumber.
            getWindowAndChartTypeAssignments(datasetNumber);
            return true;
        } else { // let the CandlestickDateReader superclass read the dataset
            if (super.getDatasetParameters(datasetNumber, x, y1, y2, y3)) {
                // Window and type are assigned only when the superclass actually added a dataset.
                getWindowAndChartTypeAssignments(datasetNumber);
                return true;
            }
            return false;
        }

    }

    public void getDatasetPropertiesFromParameters(int setNumber, Dataset d) {
        super.getDatasetPropertiesFromParameters(setNumber, d);
        // The superclass properties are applied first, then the window and type assignment.
        getWindowAndChartTypeAssignments(setNumber);
    }

    /**
     * 1. Set the line/ohlc/candle/stick type for this dataset.
     * 2. Assign this dataset to the window given by its parameter, or window 0.
     * 3. Make it visible in the legend if its parameter says so.
     *
     * @param setNumber Number of the dataset.
     */
    protected void getWindowAndChartTypeAssignments(int setNumber) {
        CandlestickComboChart c = (CandlestickComboChart) chart;
        String str = getParameter("dataset" + setNumber + "Type");
        // Matching ignores case. An unrecognised type leaves the dataset's type unchanged.
        if (str != null) {
            if (str.equalsIgnoreCase("line"))
                c.setChartType(setNumber, ChartWindow.LINE);
            else if (str.equalsIgnoreCase("ohlc"))
                c.setChartType(setNumber, ChartWindow.HLOC);
            else if (str.equalsIgnoreCase("candle"))
                c.setChartType(setNumber, ChartWindow.CANDLE);
            else if (str.equalsIgnoreCase("stick"))
                c.setChartType(setNumber, ChartWindow.STICK);
        }
        str = getParameter("dataset" + setNumber + "Window");
        // A non-numeric value throws NumberFormatException.
        if (str != null)
            c.assignDatasetToWindow(setNumber, Integer.parseInt(str));
        else
            c.assignDatasetToWindow(setNumber, 0);  //default window
        str = getParameter("dataset" + setNumber + "VisibleInLegend");
        // This only ever sets the flag to true. Any other value leaves the current setting
        // unchanged.
        if (str != null && str.equalsIgnoreCase("true"))
            c.datasetAppearsInLegend[setNumber] = true;
    }

}
