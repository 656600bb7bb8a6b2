package com.ve.kavachart.utility;

import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.Dataset;

/**
 * Where a reader gets a chart's parameters and its external datasets.
 */
public interface GetParam {
    String getParameter(String name);

    /** @return dataset number n from outside the parameters, or null when there is none */
    Dataset getDataset(ChartInterface chart, int n);
}
