/*
 * Wraps a list of datasets and an identifier as a DataProvider, so a group of datasets can be
 * handed to one recipient.
 */
package com.ve.kavachart.servlet;

import com.ve.kavachart.utility.DataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A DataProvider over a list of datasets.
 */
public class DataProviderContainer implements DataProvider {
    ArrayList datasets;
    String uniqueIdentifier;

    public DataProviderContainer(ArrayList datasets, String id) {
        // The list is kept, not copied, so changes made to it later show in the next enumeration.
        this.datasets = datasets;
        uniqueIdentifier = id;
    }

    public Enumeration getDatasets() {
        return Collections.enumeration(datasets);
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }
}
