package com.ve.kavachart.chart;

/**
 * One data point. A Y of NEGATIVE_INFINITY is a missing point.
 */
public class Datum {
    double x;
    double y;
    String label;
    Globals globals;

    public Datum(double x, double y, Globals g) {
        this.x = x;
        this.y = y;
        globals = g;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String s) {
        label = s;
    }
}
