package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.ChartException;

/**
 * The chart failed while it was drawn.
 */
public class ChartDrawException extends ChartException {
    public ChartDrawException(String message, Throwable cause) {
        super(message, cause);
    }
}
