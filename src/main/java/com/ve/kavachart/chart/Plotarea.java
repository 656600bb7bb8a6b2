package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * The area inside the axes where data is drawn. Its corners are fractions of the image size,
 * with y growing upward from the bottom of the image.
 */
public class Plotarea {
    double llX = 0.1;
    double llY = 0.12;
    double urX = 0.9;
    double urY = 0.9;
    Globals globals;
    Gc gc = new Gc(Color.black, Color.white);

    public void draw(Graphics g) {
        gc.fillRect(g, new Point((int) (llX * globals.getMaxX()), (int) (llY * globals.getMaxY())),
                new Point((int) (urX * globals.getMaxX()), (int) (urY * globals.getMaxY())));
    }

    public double getLlX() {
        return llX;
    }

    public double getLlY() {
        return llY;
    }

    public double getUrX() {
        return urX;
    }

    public double getUrY() {
        return urY;
    }

    public void setLlY(double y) {
        llY = y;
    }

    public void setUrY(double y) {
        urY = y;
    }

    public Globals getGlobals() {
        return globals;
    }

    public void setGlobals(Globals g) {
        globals = g;
        gc.setGlobals(g);
    }
}
