/*
 * Checks that a finance chart window draws candle, line and stick series, swaps candle bodies for
 * ticks, stops drawing a deleted series, formats y-axis labels and starts an EMA line at its seed.
 * setUp builds a 600x400 window over a regular-interval time axis with 30 daily candles, a flat
 * line at 101 and sticks at 50. Each test renders the window with Drawings to an image or SVG and
 * asserts on colour counts or label text.
 */
package com.ve.kavachart.finance;

import static com.ve.kavachart.Drawings.count;
import static com.ve.kavachart.Drawings.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ve.kavachart.Drawings;
import com.ve.kavachart.chart.DataTransform;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.Globals;
import com.ve.kavachart.parts.RegularIntervalTimeAxis;
import com.ve.kavachart.utility.DataProviderAdapter;

import java.awt.Color;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class ChartWindowTest {
    /**
     * Rendered pixels are matched against this exact RGB, so it must equal the green the window
     * draws, or the count in the first test falls to zero.
     */
    static final Color GREEN = new Color(0, 140, 0);
    ChartWindow w;
    Dataset candles;
    Dataset line;

    @Before
    public void setUp() {
        // Set before any axis or number format is made, so label text such as "Jan" and "5,000%"
        // does not depend on the machine's locale.
        Locale.setDefault(Locale.US);
        Globals g = new Globals();
        g.setMaxX(600);
        g.setMaxY(400);
        candles = Drawings.candles(30);
        line = new Dataset();
        Dataset sticks = new Dataset();
        for (int i = 0; i < 30; i++) {
            line.addDatum(new Datum(Drawings.JAN_1_2024 + i * Drawings.DAY, 101, null));
            sticks.addDatum(new Datum(Drawings.JAN_1_2024 + i * Drawings.DAY, 50, null));
        }
        // The axis is built from the candles only, so their dates set the x positions, and the
        // line and sticks line up with them because they use the same daily timestamps.
        w = new ChartWindow(g, new RegularIntervalTimeAxis(new Dataset[] {candles}, null));
        w.addDataset(candles, ChartWindow.CANDLE);
        w.addDataset(line, ChartWindow.LINE);
        w.addDataset(sticks, ChartWindow.STICK);
        w.setXLabelsVisible(true);
    }

    @Test
    public void drawsCandlesLineAndSticksBelowTheRaisedAxisTop() {
        java.awt.image.BufferedImage img = image(w);
        // Blue comes from the candles, since it shrinks when ticks replace bodies, and red from
        // the line, since it drops to zero once the line is deleted.
        assertTrue(count(img, Color.blue, 0, 600, 0, 400) > 500);
        assertTrue(count(img, Color.red, 0, 600, 0, 400) > 300);
        assertTrue(count(img, GREEN, 0, 600, 0, 400) > 1000);
        // the high of 160 is above the scaled end of 150: only the raised end keeps its wick inside
        assertEquals(w.getTopPixel(), Drawings.top(img, Color.blue));
    }

    @Test
    public void hlocTypeDrawsTicksInsteadOfBodies() {
        int bodies = count(image(w), Color.blue, 0, 600, 0, 400);
        w.setHLOCType(ChartWindow.HLOC);
        int ticks = count(image(w), Color.blue, 0, 600, 0, 400);
        // Ticks are thin marks, so they must leave some blue but well under half the blue of
        // filled bodies.
        assertTrue(ticks > 0 && ticks < bodies / 2);
    }

    @Test
    public void deletedDatasetIsNotDrawn() {
        w.deleteDataset(line);
        // Red falling to zero shows the line was removed from drawing, while the candles still
        // draw their blue.
        assertEquals(0, count(image(w), Color.red, 0, 600, 0, 400));
        assertTrue(count(image(w), Color.blue, 0, 600, 0, 400) > 500);
    }

    @Test
    public void labelsTheAxesInDollarsAndPercentages() throws Exception {
        String plain = Drawings.svg(w);
        // Unformatted labels show the raw value 50, the day number 14 and the month name Jan.
        assertTrue(plain.contains(">50<") && plain.contains(">14<") && plain.contains(">Jan<"));
        w.setYAxisFormat(1);
        assertTrue(Drawings.svg(w).contains(">$50.00<"));
        w.setYAxisFormat(2);
        // Format 2 scales by 100 and adds a percent sign, so 50 becomes "5,000%"; format 3 gives
        // the same text for this value.
        assertTrue(Drawings.svg(w).contains(">5,000%<"));
        w.setYAxisFormat(3);
        assertTrue(Drawings.svg(w).contains(">5,000%<"));
    }

    @Test
    public void emaLineStartsAtItsSeed() {
        w.deleteDataset(line);
        ExponentialMovingAverage ema = new ExponentialMovingAverage();
        ema.setWindowSize(10);
        ema.setDataProvider(new DataProviderAdapter(candles));
        Dataset average = (Dataset) ema.getDatasets().nextElement();
        Color c = Color.magenta;
        average.getGc().setLineColor(c);
        w.addDataset(average, ChartWindow.LINE);
        java.awt.image.BufferedImage img = image(w);
        // With a window of 10 the first EMA value falls on the tenth candle, and the test places
        // that seed at x 9; the y of 100 plays no part in the x pixel.
        int seedX = new DataTransform(w).datumToPoint(new Datum(9, 100, null)).x;
        // No magenta may lie left of the seed, which shows the EMA's leading gaps are not drawn.
        assertEquals(0, count(img, c, 0, seedX - 1, 0, 400));
        assertFalse(count(img, c, seedX, 600, 0, 400) == 0);
    }
}
