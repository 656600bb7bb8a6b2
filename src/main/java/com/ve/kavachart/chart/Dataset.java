/*
 * Keeps an ordered Vector of Datum, a name for the legend, and a Gc whose colours Chart fills by
 * slot when they are left null.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * A named series of Datum with its colours and label font.
 */
public class Dataset {
    Vector data = new Vector();
    String name;
    Globals globals;
    /**
     * Both colours start null, so Chart.addDataset picks one from its palette.
     */
    Gc gc = new Gc(null, null);
    Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
    Color labelColor = Color.black;

    public Vector getData() {
        return data;
    }

    /**
     * Because of this cast, the Vector may hold only Datum.
     */
    public Datum getDataElementAt(int i) {
        return (Datum) data.elementAt(i);
    }

    public void addDatum(Datum d) {
        data.addElement(d);
    }

    public double[] getXValues() {
        double[] v = new double[data.size()];
        for (int i = 0; i < v.length; i++)
            v[i] = getDataElementAt(i).getX();
        return v;
    }

    /**
     * Missing points come back as NEGATIVE_INFINITY rather than being skipped, so the indexes
     * match the data.
     */
    public double[] getYValues() {
        double[] v = new double[data.size()];
        for (int i = 0; i < v.length; i++)
            v[i] = getDataElementAt(i).getY();
        return v;
    }

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }

    public Globals getGlobals() {
        return globals;
    }

    /**
     * The Gc needs the globals to turn y into AWT space when it draws.
     */
    public void setGlobals(Globals g) {
        globals = g;
        gc.setGlobals(g);
    }

    public Gc getGc() {
        return gc;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font f) {
        labelFont = f;
    }

    public void setLabelColor(Color c) {
        labelColor = c;
    }
}
