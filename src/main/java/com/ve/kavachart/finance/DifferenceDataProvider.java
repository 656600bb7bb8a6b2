package com.ve.kavachart.finance;

import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.servlet.DataProviderRecipient;
import com.ve.kavachart.utility.DataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Display the difference between two datasets (second minus first) as a line.
 * If a DataProvider is set, its first two datasets are used;
 * otherwise the datasets set directly with setDatasetOne and setDatasetTwo.
 */
public class DifferenceDataProvider implements DataProvider, DataProviderRecipient {

    private DataProvider dataProvider = null;
    Dataset datasetOne = null;
    Dataset datasetTwo = null;

    public Enumeration getDatasets() {
        // Returns null when there is no provider and neither dataset has been set directly.
        if (dataProvider == null && datasetOne == null && datasetTwo == null)
            return null;
        Enumeration incoming = null;
        if (dataProvider != null)
            incoming = dataProvider.getDatasets();
        if (incoming == null && datasetOne == null && datasetTwo == null)
            return null;
        // The provider's first two datasets replace any set directly. If it supplies fewer than
        // two, nextElement throws NoSuchElementException.
        if (incoming != null) {
            datasetOne = (Dataset) incoming.nextElement();
            datasetTwo = (Dataset) incoming.nextElement();
        }
        Dataset converted = convertedDataset();
        if (converted == null)
            return null;
        ArrayList list = new ArrayList();
        list.add(converted);
        return Collections.enumeration(list);
    }

    public String getUniqueIdentifier() {
        // Datasets set directly give no identifier.
        if (dataProvider == null) return null;
        return "Divergence for " + dataProvider.getUniqueIdentifier();
    }

    public void setDataProvider(DataProvider dp) {
        dataProvider = dp;
    }

    private Dataset convertedDataset() {

        try {

            Dataset newDataset = new Dataset();
            double[] datasetOneYValues = datasetOne.getYValues ();
            double[] datasetTwoYValues = datasetTwo.getYValues ();
            double[] incomingXVals = datasetOne.getXValues ();

            // The length comes from datasetOne. A shorter datasetTwo ends in the caught index
            // exception and a null result, for which getDatasets returns null.
            for (int i = 0; i < incomingXVals.length; i++) {
                double val = Double.NEGATIVE_INFINITY;
                // NEGATIVE_INFINITY marks a missing point, and a gap in either input is a gap in
                // the result. With one = 10 and two = 12.5, the result is 2.5.
                if (datasetOneYValues[i] != Double.NEGATIVE_INFINITY && datasetTwoYValues[i] != Double.NEGATIVE_INFINITY) {
                    val = datasetTwoYValues[i] - datasetOneYValues[i];
                }
                Datum d = new Datum(incomingXVals[i], val, null);
                newDataset.addDatum(d);
            }
            return newDataset;
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("problem calculating divergent dataset - unequal length datasets?");
        } catch (NullPointerException e) {
            System.out.println("problem calculating divergent dataset - missing base dataset?");
        }
        return null;
    }

    /**
     * Set the first Dataset
     */
    public void setDatasetOne(Dataset d) {
        datasetOne = d;
    }

    /**
     * Set the second Dataset
     */
    public void setDatasetTwo(Dataset d) {
        datasetTwo = d;
    }
}
