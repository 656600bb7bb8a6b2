package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.ChartException;

/**
 * The graphics resources for drawing could not be loaded, even headless.
 */
public class ChartHeadlessException extends ChartException {
    public ChartHeadlessException(String message, Throwable cause) {
        super(message, cause);
    }
}
