/*
 * Checks how the regular-interval time axis labels minute, hour, month and day data, draws striped
 * grids, applies a user label frequency and re-creates formats on a locale change. The window
 * helper builds a 600x400 chart of one line series whose timestamps step by one calendar field,
 * and stores its axis in a field so tests can change the axis after building. Tests read the
 * rendered SVG text or count the pixels of the stripe colour.
 */
package com.ve.kavachart.parts;

import static com.ve.kavachart.Drawings.count;
import static com.ve.kavachart.Drawings.image;
import static com.ve.kavachart.Drawings.svg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ve.kavachart.Drawings;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.Globals;
import com.ve.kavachart.finance.ChartWindow;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class RegularIntervalTimeAxisTest {
    /**
     * Set by each window call, so it refers to the axis of the most recent window.
     */
    RegularIntervalTimeAxis axis;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
    }

    /** A window of n observations, field advancing by one each time from start. */
    ChartWindow window(Calendar start, int field, int n) {
        // Advances the caller's Calendar n times, so it ends n steps past the start; y values run
        // 1000, 1001 and so on.
        Dataset d = new Dataset();
        for (int i = 0; i < n; i++, start.add(field, 1))
            d.addDatum(new Datum(start.getTimeInMillis(), 1000 + i, null));
        axis = new RegularIntervalTimeAxis(new Dataset[] {d}, null);
        Globals g = new Globals();
        g.setMaxX(600);
        g.setMaxY(400);
        ChartWindow w = new ChartWindow(g, axis);
        w.addDataset(d, ChartWindow.LINE);
        w.setXLabelsVisible(true);
        return w;
    }

    @Test
    public void labelsMinuteHourAndMonthDataWithASecondRow() throws Exception {
        String minutes = svg(window(new GregorianCalendar(2024, 0, 2, 10, 0), Calendar.MINUTE, 60));
        // Sixty minutes from 10:00 are labelled at 10:15 and 10:45 but not at 10:05, so the label
        // step is wider than five minutes.
        assertTrue(minutes.contains(">10:15<") && minutes.contains(">10:45<"));
        assertFalse(minutes.contains(">10:05<"));
        String hours = svg(window(new GregorianCalendar(2024, 0, 2, 8, 0), Calendar.HOUR_OF_DAY, 12));
        // Hours 8:00 to 19:00 are labelled at 8:00 and 12:00 but not 9:00, with the day of month 2
        // in a second row.
        assertTrue(hours.contains(">8:00<") && hours.contains(">12:00<") && hours.contains(">2<"));
        assertFalse(hours.contains(">9:00<"));
        String months = svg(window(new GregorianCalendar(2024, 0, 1), Calendar.MONTH, 12));
        // Twelve months of 2024 are labelled Jan and Mar but not Feb, with the year in a second
        // row.
        assertTrue(months.contains(">Jan<") && months.contains(">Mar<") && months.contains(">2024<"));
        assertFalse(months.contains(">Feb<"));
    }

    @Test
    public void twoObservationsAreLabelled() throws Exception {
        String days = svg(window(new GregorianCalendar(2024, 0, 2), Calendar.DATE, 2));
        assertTrue(days.contains(">2<") && days.contains(">3<"));
    }

    @Test
    public void gridsAreStripedUnlessTurnedOff() {
        ChartWindow w = window(new GregorianCalendar(2024, 0, 1), Calendar.DATE, 30);
        // The colour is read from the grid's own settings, so the test keeps working if the
        // default stripe colour changes.
        Color stripe = axis.getGridGc().getFillColor();
        assertTrue(count(image(w), stripe, 0, 600, 0, 400) > 1000);
        axis.setStripeGrids(false);
        assertEquals(0, count(image(w), stripe, 0, 600, 0, 400));
    }

    @Test
    public void userLabelFrequencyAppliesOnlyWithItsMultiplier() throws Exception {
        ChartWindow w = window(new GregorianCalendar(2024, 0, 1), Calendar.DATE, 30);
        // A month frequency set alone leaves the labels unchanged; only adding a multiplier brings
        // in the year label.
        axis.setLabelFrequency(new Integer(RegularIntervalTimeAxis.MONTH_LABELS));
        assertFalse(svg(w).contains(">2024<"));
        axis.setLabelMultiplier(new Integer(1));
        assertTrue(svg(w).contains(">2024<"));
    }

    @Test
    public void setLocaleRemakesOnlyTheFormatsSetToNull() {
        RegularIntervalTimeAxis a = new RegularIntervalTimeAxis();
        DateFormat year = a.getYearFormat();
        // Only the month format is cleared, so setLocale must rebuild just that one; Jan 1 plus 31
        // days is Feb 1, which prints as "févr." in French.
        a.setMonthFormat(null);
        a.setLocale(Locale.FRANCE);
        assertEquals("févr.", a.getMonthFormat().format(new Date(Drawings.JAN_1_2024 + 31 * Drawings.DAY)));
        assertSame(year, a.getYearFormat());
    }
}
