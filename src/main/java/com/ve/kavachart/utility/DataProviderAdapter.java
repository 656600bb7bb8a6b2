/*
 * Presents one dataset as a DataProvider, identified by the dataset's own name.
 */
package com.ve.kavachart.utility;

import com.ve.kavachart.chart.Dataset;

import java.util.Collections;
import java.util.Enumeration;

/**
 * A DataProvider over one dataset.
 */
public class DataProviderAdapter implements DataProvider {
    Dataset dataset;

    public DataProviderAdapter(Dataset d) {
        dataset = d;
    }

    public Enumeration getDatasets() {
        // Each call gives a new one-element enumeration over the same dataset.
        return Collections.enumeration(Collections.singletonList(dataset));
    }

    public String getUniqueIdentifier() {
        return dataset.getName();
    }
}
