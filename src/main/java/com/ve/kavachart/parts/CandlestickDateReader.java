package com.ve.kavachart.parts;

import com.ve.kavachart.chart.CandlestickDatum;
import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.Globals;
import com.ve.kavachart.utility.GetParam;

import java.awt.Color;
import java.awt.Font;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads dated datasets from parameters into a chart: <i>datasetNdateValues</i> in the
 * <i>dateFormat</i> pattern (yyyy-MM-dd by default; without dates, X is the index), and
 * <i>datasetNyValues</i> (close), <i>datasetNy2Values</i> (low) and <i>datasetNy3Values</i> (high).
 */
public class CandlestickDateReader {
    protected ChartInterface chart;
    protected GetParam getter;

    public CandlestickDateReader(ChartInterface c, GetParam g) {
        chart = c;
        getter = g;
    }

    /**
     * Read every dataset number and add what each gives to the chart.
     */
    public void readDatasets() throws ParseException {
        String str = getParameter("dateFormat");
        SimpleDateFormat format = new SimpleDateFormat(str == null ? "yyyy-MM-dd" : str);
        for (int n = 0; n < Chart.MAX_DATASETS; n++) {
            double[] y1 = getVals(getParameter("dataset" + n + "yValues"));
            double[] x = null;
            str = getParameter("dataset" + n + "dateValues");
            if (str != null) {
                String[] dates = str.split(",");
                x = new double[dates.length];
                for (int i = 0; i < x.length; i++)
                    x[i] = format.parse(dates[i].trim()).getTime();
            } else if (y1 != null) {
                x = new double[y1.length];
                for (int i = 0; i < x.length; i++)
                    x[i] = i;
            }
            getDatasetParameters(n, x, y1, getVals(getParameter("dataset" + n + "y2Values")),
                    getVals(getParameter("dataset" + n + "y3Values")));
        }
    }

    /**
     * Add the external dataset with this number or, without one, a dataset made from the
     * values: CandlestickDatum (high y3, low y2, close y1, no open) when lows and highs are given,
     * plain Datum otherwise.
     *
     * @return <code>true</code> if a dataset was added to the chart
     */
    public boolean getDatasetParameters(int datasetNumber, double[] x, double[] y1,
                                        double[] y2, double[] y3) {
        Dataset d = getter.getDataset(chart, datasetNumber);
        if (d == null) {
            if (y1 == null)
                return false;
            Globals g = chart.getGlobals();
            d = new Dataset();
            d.setName("dataset" + datasetNumber);
            for (int i = 0; i < x.length; i++) {
                if (y2 != null && y3 != null)
                    d.addDatum(new CandlestickDatum(x[i], y3[i], y2[i], Double.NEGATIVE_INFINITY, y1[i], g));
                else
                    d.addDatum(new Datum(x[i], y1[i], g));
            }
        }
        chart.addDataset(d);
        getDatasetPropertiesFromParameters(datasetNumber, d);
        return true;
    }

    /**
     * Apply <i>datasetNName</i>, <i>Color</i>, <i>LabelFont</i> and <i>LabelColor</i>.
     */
    public void getDatasetPropertiesFromParameters(int setNumber, Dataset d) {
        String str = getParameter("dataset" + setNumber + "Name");
        if (str != null)
            d.setName(str);
        str = getParameter("dataset" + setNumber + "Color");
        if (str != null) {
            d.getGc().setLineColor(getColor(str));
            d.getGc().setFillColor(getColor(str));
        }
        str = getParameter("dataset" + setNumber + "LabelFont");
        if (str != null)
            d.setLabelFont(getFont(str));
        str = getParameter("dataset" + setNumber + "LabelColor");
        if (str != null)
            d.setLabelColor(getColor(str));
    }

    public String getParameter(String name) {
        return getter.getParameter(name);
    }

    /**
     * @return the comma-separated numbers, or null for a null string
     */
    public double[] getVals(String str) {
        if (str == null)
            return null;
        String[] s = str.split(",");
        double[] v = new double[s.length];
        for (int i = 0; i < v.length; i++)
            v[i] = Double.parseDouble(s[i].trim());
        return v;
    }

    public Color getColor(String str) {
        return Color.decode(str);
    }

    public Font getFont(String str) {
        return Font.decode(str);
    }
}
