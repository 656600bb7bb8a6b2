package com.ve.kavachart.chart;

/**
 * A high, low, open, close observation. Its Y is the close; an open of NEGATIVE_INFINITY is
 * missing.
 */
public class CandlestickDatum extends Datum {
    double high;
    double low;
    double open;

    public CandlestickDatum(double x, double high, double low, double open, double close, Globals g) {
        super(x, close, g);
        this.high = high;
        this.low = low;
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getOpen() {
        return open;
    }
}
