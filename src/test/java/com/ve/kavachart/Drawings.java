package com.ve.kavachart;

import com.ve.kavachart.chart.CandlestickDatum;
import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.StringWriter;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.batik.svggen.SVGGraphics2D;

/** Draws charts for tests and reads back what they drew. */
public class Drawings {
    public static final long DAY = 24 * 60 * 60 * 1000L;
    public static final long JAN_1_2024 = new GregorianCalendar(2024, 0, 1).getTimeInMillis();

    public static BufferedImage image(ChartInterface c) {
        BufferedImage img = new BufferedImage(c.getGlobals().getMaxX(), c.getGlobals().getMaxY(), BufferedImage.TYPE_INT_RGB);
        c.drawGraph(img.createGraphics());
        return img;
    }

    /** The SVG the chart draws; its labels stand in it as text. */
    public static String svg(ChartInterface c) throws Exception {
        SVGGraphics2D g = new SVGGraphics2D(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null));
        c.drawGraph(g);
        StringWriter w = new StringWriter();
        g.stream(w, true);
        return w.toString();
    }

    /** Pixels of colour c in columns x0 to x1, rows y0 to y1. */
    public static int count(BufferedImage img, Color c, int x0, int x1, int y0, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                if (img.getRGB(x, y) == c.getRGB())
                    n++;
        return n;
    }

    /** Topmost row holding colour c, or -1. */
    public static int top(BufferedImage img, Color c) {
        for (int y = 0; y < img.getHeight(); y++)
            if (count(img, c, 0, img.getWidth(), y, y + 1) > 0)
                return y;
        return -1;
    }

    /** n daily candles from 2024-01-01 closing at 100 + i/10, opening 5 away, every other one down; day 10 reaches 160. */
    public static Dataset candles(int n) {
        Dataset d = new Dataset();
        for (int i = 0; i < n; i++) {
            double close = 100 + i / 10.0;
            double open = i % 2 == 0 ? close + 5 : close - 5;
            d.addDatum(new CandlestickDatum(JAN_1_2024 + i * DAY, i == 10 ? 160 : close + 6, close - 6, open, close, null));
        }
        return d;
    }

    /** A dataset with these Y values at X = 0, 1, 2 ... */
    public static Dataset values(double[] y) {
        Dataset d = new Dataset();
        for (int i = 0; i < y.length; i++)
            d.addDatum(new Datum(i, y[i], null));
        return d;
    }
}
