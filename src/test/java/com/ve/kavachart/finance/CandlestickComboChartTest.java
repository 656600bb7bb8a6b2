/*
 * Checks that a finance combo bean, built only from name=value properties, draws price candles, a
 * line and volume sticks in the right stacked windows. setUp gives each test a candle dataset with
 * closes, lows, highs and a fourth value list, a line dataset in the same window and a stick
 * dataset moved to the second window. Some tests read the rendered bytes back as a PNG and count
 * pixels by colour in fixed bands. Others build the chart through read() to inspect its windows,
 * renderers and legend text in the SVG output.
 */
package com.ve.kavachart.finance;

import static com.ve.kavachart.Drawings.count;
import static com.ve.kavachart.Drawings.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ve.kavachart.Drawings;
import com.ve.kavachart.chart.Candlestick;
import com.ve.kavachart.chart.DataTransform;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.ThresholdLine;
import com.ve.kavachart.servlet.DataProviderContainer;
import com.ve.kavachart.servlet.financeComboApp;
import com.ve.kavachart.utility.DataProviderAdapter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class CandlestickComboChartTest {
    /**
     * Six dates shared by all three datasets, with a gap before the last one.
     */
    static final String DATES = "2024-01-01,2024-01-02,2024-01-03,2024-01-04,2024-01-05,2024-01-08";
    financeComboApp bean;

    @Before
    public void setUp() {
        // The US locale keeps month names and decimals in the SVG text, such as Jan and 12.50,
        // matching the asserts.
        Locale.setDefault(Locale.US);
        bean = new financeComboApp();
        // Only dataset 2 names a window, so datasets 0 and 1 are expected in the top one.
        String[] p = {"width", "600", "height", "400", "imageType", "j_image/png",
                "dataset0dateValues", DATES, "dataset0yValues", "10,11,12,11,13,14", "dataset0y2Values", "9,10,11,10,12,13",
                "dataset0y3Values", "11,12,13,12,14,15", "dataset0y4Values", "9.5,10.5,11.5,12,12,13",
                "dataset0Type", "candle", "dataset0VisibleInLegend", "true", "dataset0Name", "ACME",
                "dataset1dateValues", DATES, "dataset1yValues", "10,10.5,11,11.5,12,12.5", "dataset1Type", "line",
                "dataset2dateValues", DATES, "dataset2yValues", "100,200,150,300,250,100", "dataset2Type", "stick", "dataset2Window", "1"};
        for (int i = 0; i < p.length; i += 2)
            bean.setProperty(p[i], p[i + 1]);
    }

    /**
     * Builds the chart the bean would build, sized to the same 600 by 400, so the pixel bands
     * match the bean's image.
     */
    CandlestickComboChart read() throws Exception {
        CandlestickComboChart c = new CandlestickComboChart();
        new FinanceComboReader(c, bean).readDatasets();
        c.resize(600, 400);
        return c;
    }

    @Test
    public void beanStacksCandlesAndLineOverSticksWithALegendOfFlaggedSets() throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bean.getImageBytes()));
        Color green = new Color(0, 140, 0);
        // Rows 40 to 190 are the top window and 195 to 352 the bottom one; blue and red must
        // appear only above and green only below.
        assertTrue(count(img, Color.blue, 60, 540, 40, 190) > 500);
        assertTrue(count(img, Color.red, 60, 540, 40, 190) > 100);
        assertEquals(0, count(img, green, 60, 540, 40, 190));
        assertTrue(count(img, green, 60, 540, 195, 352) > 500);
        assertEquals(0, count(img, Color.blue, 60, 540, 195, 352));
        String svg = Drawings.svg(read());
        // Wrapping text in > and < matches whole SVG text nodes: the legend shows ACME, while
        // dataset 1, not flagged for the legend, must not appear by its default name.
        assertTrue(svg.contains(">ACME<") && svg.contains(">Jan<") && svg.contains(">8<"));
        assertFalse(svg.contains(">dataset1<"));
    }

    @Test
    public void ohlcTypeAndADatasetWithoutOpensKeepTheirWindowAndType() throws Exception {
        // Dataset 1 now has lows and highs but no fourth list, and is moved to window 1, where it
        // must be the only high-low dataset.
        bean.setProperty("dataset0Type", "ohlc");
        bean.setProperty("dataset1y2Values", "9,10,11,10,12,13");
        bean.setProperty("dataset1y3Values", "11,12,13,12,14,15");
        bean.setProperty("dataset1Type", "candle");
        bean.setProperty("dataset1Window", "1");
        CandlestickComboChart c = read();
        ChartWindow top = c.getWindow(0);
        ChartWindow bottom = c.getWindow(1);
        assertSame(c.getDatasets()[1], bottom.hlocDatasets[0]);
        assertNull(bottom.hlocDatasets[1]);
        assertFalse(Arrays.asList(top.getDatasets()).contains(c.getDatasets()[1]));
        image(c);
        assertFalse(top.hloc instanceof Candlestick);
        assertTrue(bottom.hloc instanceof Candlestick);
    }

    @Test
    public void providerDatasetIsDrawnAsALineInItsWindow() throws Exception {
        // Thirty candles with a five-point exponential average; the provider's second dataset, the
        // average, is placed in window 1 and must draw magenta there.
        Dataset candles = Drawings.candles(30);
        ExponentialMovingAverage ema = new ExponentialMovingAverage();
        ema.setWindowSize(5);
        ema.setDataProvider(new DataProviderAdapter(candles));
        Dataset average = (Dataset) ema.getDatasets().nextElement();
        average.getGc().setLineColor(Color.magenta);
        bean.setDataProvider(new DataProviderContainer(new ArrayList(Arrays.asList(new Dataset[] {candles, average})), "ema"));
        bean.setProperty("dataset1Window", "1");
        CandlestickComboChart c = read();
        assertSame(average, c.getWindow(1).lineDatasets[0]);
        assertTrue(count(image(c), Color.magenta, 60, 540, 195, 352) > 100);
    }

    @Test
    public void thresholdLinesAndEndValuesAreDrawnInTheirWindow() throws Exception {
        CandlestickComboChart c = read();
        c.getWindow(0).addThresholdLine(new ThresholdLine(12, Color.magenta));
        c.setEndValueDisplay(0, true);
        BufferedImage img = image(c);
        // y is the pixel row of value 12 in the top window, so the threshold line must fill all
        // 480 columns from 60 to 540 of that row.
        int y = new DataTransform(c.getWindow(0)).datumToPoint(new Datum(0, 12, null)).y;
        assertEquals(480, count(img, Color.magenta, 60, 540, y, y + 1));
        // 12.50 is dataset 1's last value, 12.5, shown with two decimals.
        assertTrue(Drawings.svg(c).contains(">12.50<"));
    }
}
