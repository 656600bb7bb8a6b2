package com.ve.kavachart.chart;

/**
 * Values shared by every part of one chart: the size of the whole image in pixels.
 */
public class Globals {
    int maxX = 640;
    int maxY = 480;

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxX(int x) {
        maxX = x;
    }

    public void setMaxY(int y) {
        maxY = y;
    }
}
