package com.ve.kavachart.utility;

import java.util.Enumeration;

/**
 * A source of datasets for a chart.
 */
public interface DataProvider {
    /** @return an Enumeration of Dataset, or null when there is nothing to provide */
    Enumeration getDatasets();

    String getUniqueIdentifier();
}
