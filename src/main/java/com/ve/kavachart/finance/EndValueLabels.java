package com.ve.kavachart.finance;

import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.DataTransform;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;

import java.awt.Graphics;
import java.awt.Point;
import java.text.NumberFormat;

/**
 * Labels showing the final values of the lines of finance charts
 * (stock charts, etc), displayed at the end of each line.
 */
public class EndValueLabels {

    NumberFormat numberFormat = null;
    boolean usePercentageFormat = false;
    boolean useDollarSign = false;
    int precision = 2;

    /**
     * Draw appropriately formatted labels giving the Y values
     * of the lines at the end of the series.
     *
     * @param c The Chart we belong to.
     * @param g The Graphics object that we draw into.
     */
    public void draw(Chart c, Graphics g) {
        // The format is built once, on first draw. Later changes to precision or the format flags
        // are not picked up.
        if (numberFormat == null) {
            if (usePercentageFormat)
                numberFormat = NumberFormat.getPercentInstance();
            else
                numberFormat = NumberFormat.getInstance();
            numberFormat.setMinimumFractionDigits(precision);
            numberFormat.setMaximumFractionDigits(precision);
        }

        DataTransform dt = new DataTransform(c);
        // c must be a ChartWindow, or this cast throws ClassCastException.
        Dataset[] d = ((ChartWindow) c).lineDatasets;
        for (int i = 0; i < d.length; i++) {
            if (d[i] != null) {
                // An empty dataset makes lastElement throw NoSuchElementException.
                Datum dat = (Datum) d[i].getData().lastElement();
                double saveX = dat.getX();
                // X is moved only for the point calculation and then restored, because dat is the
                // plotted datum itself. With 30 points the label is placed at x = 30.
                dat.setX(d[i].getData().size()); //place the label at the X position after the end
                Point p = dt.datumToPoint(dat);
                dat.setX(saveX);
                g.setColor(d[i].getGc().getLineColor());
                g.setFont(d[i].getLabelFont());
                String s;
                if (useDollarSign) {
                    s = "$" + numberFormat.format(dat.getY());
                } else
                    s = numberFormat.format(dat.getY());
                g.drawString(s, p.x + 2, p.y);
            }
        }
    }
}
