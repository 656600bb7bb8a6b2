package com.ve.kavachart.chart;

/**
 * A chart could not be made or drawn.
 */
public class ChartException extends Exception {
    public ChartException(String message, Throwable cause) {
        super(message, cause);
    }
}
