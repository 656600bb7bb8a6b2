package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.finance.CandlestickComboChart;
import com.ve.kavachart.finance.FinanceComboReader;

/**
 * The finance chart bean: stacked windows of candlestick, OHLC, line and stick datasets over one
 * time axis, read by FinanceComboReader.
 */
public class financeComboApp extends Bean {

    protected ChartInterface makeChart() throws Exception {
        CandlestickComboChart c = new CandlestickComboChart();
        new FinanceComboReader(c, this).readDatasets();
        return c;
    }
}
