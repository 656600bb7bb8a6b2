package com.ve.kavachart.finance;

import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.servlet.DataProviderRecipient;
import com.ve.kavachart.utility.DataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Display the exponential moving average of an
 * input DataSeries as a dataset.
 * Add this to chart to make a line appear.
 * <p/>
 * Calculates a simple moving average then sets this as the first
 * point.
 * Uses standard EMA formula: t= 2/(n+1)
 */
public class ExponentialMovingAverage implements DataProvider,
        DataProviderRecipient {

    private int windowSize = 20;
    private DataProvider dataProvider = null;

    public Enumeration getDatasets() {
        if (dataProvider == null) {
            return null;
        }
        Enumeration incoming = dataProvider.getDatasets();
        if  (incoming == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        while (incoming.hasMoreElements()) {
            Dataset d = (Dataset) incoming.nextElement();
            // Each incoming dataset yields one EMA dataset, in the same order.
            list.add (convertedDataset(d));
        }
        return Collections.enumeration(list);
    }

    public String getUniqueIdentifier() {
        if (dataProvider == null) return null;
        return "EMA for " + dataProvider.getUniqueIdentifier();
    }

    public void setDataProvider(DataProvider dp) {
        dataProvider = dp;
    }


    /**
     * Sample standard deviation of the first dataset only, skipping NEGATIVE_INFINITY gaps. For 2,
     * 4, 6: mean 4, squares 8, 8 / 2 = 4, result 2.
     */
    public double getStandardDeviation() {

        if (dataProvider == null) {
            return Double.NaN;
        }
        Enumeration incoming = dataProvider.getDatasets();
        if  (incoming == null) {
            return Double.NaN;
        }
        if (!incoming.hasMoreElements()) {
            return Double.NaN;
        }
        Dataset d = (Dataset) incoming.nextElement();
        double[] yVals = d.getYValues ();
        double avg = 0;
        int discardedItems = 0;
        for (int i=0; i < yVals.length; i++) {
            if (yVals[i] == Double.NEGATIVE_INFINITY)
                discardedItems++;
            else
                avg += yVals[i];
        }
        avg = avg / (yVals.length - discardedItems);
        double sumOfSquares = 0;
        for (int i=0; i < yVals.length; i++) {
            if (yVals[i] != Double.NEGATIVE_INFINITY)
                sumOfSquares += Math.pow((yVals[i] - avg), 2);
        }

        return Math.sqrt (sumOfSquares / (yVals.length - 1 - discardedItems));

    }

    /**
     * Entries stay NEGATIVE_INFINITY until the seed index, so the line starts only after a full
     * window of data.
     */
    private Dataset convertedDataset(Dataset inDataset) {

        double[] incomingYVals = inDataset.getYValues ();
        double[] incomingXVals = inDataset.getXValues ();
        double[] convertedYVals = new double[incomingYVals.length];

        for (int i=0; i<convertedYVals.length; i++) {
            convertedYVals[i] = Double.NEGATIVE_INFINITY;
        }
        // With the default window of 20, the constant is 2 / 21, about 0.095.
        double smoothingConstant = (double) 2 / (1 + windowSize);
        double sum = 0d;
        int counter = 0;
        int points = 0;
        while (counter < incomingYVals.length && incomingYVals[counter] == Double.NEGATIVE_INFINITY) { //skip if first few points are empty
            counter++;
        }
        // The seed is the simple average of the points in the first windowSize places after any
        // leading gaps, gaps left out. With fewer places than that there is no seed and no line.
        for (int i=counter; i < counter + windowSize && i < incomingYVals.length; i++) {
            if (incomingYVals[i] != Double.NEGATIVE_INFINITY) {
                sum += incomingYVals[i];
                points++;
            }
        }
        // The seed sits at the last index of its window. Earlier entries keep the
        // NEGATIVE_INFINITY fill.
        double previous = sum / points;
        if (counter + windowSize <= incomingYVals.length)
            convertedYVals[counter + windowSize - 1] = previous;
        for (int i=counter + windowSize; i < incomingYVals.length; i++) {
            if (incomingYVals[i] == Double.NEGATIVE_INFINITY) {
                convertedYVals[i] = Double.NEGATIVE_INFINITY;
            }
            else {
                // new = prev + k * (x - prev), prev being the last average before any gap. With
                // prev 10, x 12 and k 2/21, new is about 10.19.
                convertedYVals[i] = (smoothingConstant *  (incomingYVals[i] - previous)) + previous;
                previous = convertedYVals[i];
            }
        }
        Dataset newDataset = new Dataset();
        newDataset.setName ("EMA");
        newDataset.setGlobals(inDataset.getGlobals ());
        for (int i=0; i < incomingYVals.length; i++) {
            Datum d = new Datum(incomingXVals[i], convertedYVals[i], null);
            newDataset.addDatum(d);
        }
        return newDataset;
    }

    public void setWindowSize (int size) {
        windowSize = size;
    }
    public int getWindowSize () {
        return windowSize;
    }
}
