/*
 * Renders a chart into a BufferedImage: it gets a Graphics2D, turns on antialiasing when the bean
 * asks, lets the chart draw, then lets the bean draw its own additions on top.
 */
package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.ChartException;
import com.ve.kavachart.chart.ChartInterface;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class Java2DRenderer {
    public Java2DRenderer() {
    }
    
    public void draw(Image img, ChartInterface chart, Bean bean) throws ChartException {
        // Retry in headless mode if the graphics resources can't be loaded
        Graphics2D g= null;
        try {
            // The image must be a BufferedImage; any other Image fails the cast.
            g = ((BufferedImage)img).createGraphics();
        } catch (java.lang.NoClassDefFoundError e1) {
            // Setting the headless property lets the second createGraphics call try again without
            // a display.
            System.setProperty("java.awt.headless", "true");
            try {
                g = ((BufferedImage)img).createGraphics();
            } catch (java.lang.NoClassDefFoundError e2) {
                throw new ChartHeadlessException("Can't locate graphics resources--see http://docs.example/solutions/xwindows.html for details", e2);
            }
        }

        if (bean.antialiasOn) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
	    try {
	        chart.drawGraph( g );
	    } catch (Exception e) {
	        throw new ChartDrawException("Exception occured at draw time", e);
	    }
        
        // Runs after the chart so the bean's drawing lands over it; it sits outside the try, so
        // its exceptions are not wrapped.
        bean.drawMyStuff(g);
    }
}
