package com.ve.kavachart.servlet;

import com.ve.kavachart.utility.DataProvider;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * A tag that takes data from a DataProvider, handed to it by a nested tag or named by the
 * <i>dataProviderID</i> attribute, and provides data of its own.
 */
public abstract class DataProviderFilterTag extends TagSupport implements DataProvider, DataProviderRecipient {
    protected DataProvider dataProvider;
    protected String dataProviderID;

    public void setDataProviderID(String id) {
        dataProviderID = id;
    }

    public void setDataProvider(DataProvider dp) {
        dataProvider = dp;
    }
}
