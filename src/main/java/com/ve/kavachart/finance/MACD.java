/*
 * Computes the MACD line for each dataset that the wrapped provider returns, as the 12-period
 * exponential moving average minus the 26-period one. getDatasets returns null until
 * setDataProvider has been called with a provider that yields datasets. Each input dataset is run
 * through two separate ExponentialMovingAverage instances, and their outputs are subtracted point
 * by point. Negative infinity marks a point with no value, both in the inputs and in the result.
 */
package com.ve.kavachart.finance;

import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.servlet.DataProviderRecipient;
import com.ve.kavachart.utility.DataProvider;
import com.ve.kavachart.utility.DataProviderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Display the difference between two exponential moving averages,
 * one 26-period, one 12-period as a line
 * Add this to chart to make a line appear.
 */
public class MACD implements DataProvider,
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
            list.add (convertedDataset(d));
        }
        return Collections.enumeration(list);
    }

    public String getUniqueIdentifier() {
        if (dataProvider == null) return null;
        return "MACD for " + dataProvider.getUniqueIdentifier();
    }

    public void setDataProvider(DataProvider dp) {
        dataProvider = dp;
    }

    private Dataset convertedDataset(Dataset inDataset) {
        try {
            // Wrapping the one dataset in an adapter gives ExponentialMovingAverage a provider
            // that yields just that dataset, so the first element it returns is its average.
            ExponentialMovingAverage ema =new ExponentialMovingAverage();
            ema.setDataProvider(new DataProviderAdapter(inDataset));
            ema.setWindowSize(26);
            Enumeration e = ema.getDatasets();
            Dataset ema26 = (Dataset) e.nextElement();
            ema =new ExponentialMovingAverage();
            ema.setDataProvider(new DataProviderAdapter(inDataset));
            ema.setWindowSize(12);
            e = ema.getDatasets();
            Dataset ema12 = (Dataset) e.nextElement();
            Dataset newDataset = new Dataset();
            newDataset.setName ("MACD");
            newDataset.setGlobals(inDataset.getGlobals ());
            double[] ema26yVals = ema26.getYValues ();
            double[] ema12yVals = ema12.getYValues ();
            double[] incomingXVals = inDataset.getXValues ();

            // Both averages keep one point per input point, so they index in step with the input X
            // values.
            for (int i=0; i < incomingXVals.length; i++) {
                // A point stays empty unless both averages have values. With no leading gaps, the
                // 26-period average is first set at index 25, so that is where MACD starts.
                double val = Double.NEGATIVE_INFINITY;
                if (ema26yVals[i] != Double.NEGATIVE_INFINITY && ema12yVals[i] != Double.NEGATIVE_INFINITY) {
                    val = ema12yVals[i] - ema26yVals[i];
                }
                Datum d = new Datum(incomingXVals[i], val, null);
                newDataset.addDatum(d);
            }
            return newDataset;
        } catch (Exception e) {
            System.out.println ("problem calculating MACD");
        }
        return null;
    }

}
