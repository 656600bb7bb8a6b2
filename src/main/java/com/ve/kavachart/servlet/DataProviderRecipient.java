package com.ve.kavachart.servlet;

import com.ve.kavachart.utility.DataProvider;

/**
 * Something that takes its data from a DataProvider.
 */
public interface DataProviderRecipient {
    void setDataProvider(DataProvider dp);
}
