/*
 * Checks the values that the exponential moving average, MACD and difference providers produce on
 * short series built with Drawings.values, and the EMA's standard deviation. Gaps are negative
 * infinity both in the inputs and in the expected outputs. The ema helper wraps a dataset in a
 * DataProviderAdapter and reads the y values of the provider's first output dataset.
 */
package com.ve.kavachart.finance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ve.kavachart.Drawings;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.utility.DataProviderAdapter;

import org.junit.Test;

public class DataProvidersTest {
    /**
     * JUnit compares doubles with Double.compare before applying the tolerance, so expected
     * infinities match actual ones exactly.
     */
    static final double GAP = Double.NEGATIVE_INFINITY;

    static double[] ema(Dataset in, int window) {
        ExponentialMovingAverage ema = new ExponentialMovingAverage();
        ema.setWindowSize(window);
        ema.setDataProvider(new DataProviderAdapter(in));
        return ((Dataset) ema.getDatasets().nextElement()).getYValues();
    }

    @Test
    public void emaIsSeededWithTheAverageOfItsFirstWindow() {
        // Window 3 on 1..5 seeds (1+2+3)/3=2 at index 2; then 0.5*4+0.5*2=3 and 0.5*5+0.5*3=4,
        // which fits a smoothing factor of 2/(3+1). A leading gap moves the seed one place later.
        assertArrayEquals(new double[] {GAP, GAP, 2, 3, 4}, ema(Drawings.values(new double[] {1, 2, 3, 4, 5}), 3), 1e-9);
        assertArrayEquals(new double[] {GAP, GAP, GAP, 2, 3}, ema(Drawings.values(new double[] {GAP, 1, 2, 3, 4}), 3), 1e-9);
    }

    @Test
    public void emaLeavesGapsOutAndNeedsAFullWindow() {
        // Gap positions stay gaps in the output, and the step at index 5 carries on from 2 across
        // the gap: 0.5*4+0.5*2=3.
        assertArrayEquals(new double[] {GAP, GAP, GAP, 2, GAP, 3}, ema(Drawings.values(new double[] {GAP, 1, GAP, 3, GAP, 4}), 3), 1e-9);
        // Fewer values than the window, or only gaps, give all gaps.
        assertArrayEquals(new double[] {GAP, GAP}, ema(Drawings.values(new double[] {1, 2}), 3), 0);
        assertArrayEquals(new double[] {GAP, GAP}, ema(Drawings.values(new double[] {GAP, GAP}), 3), 0);
    }

    @Test
    public void macdIsEma12LessEma26() {
        double[] y = new double[40];
        for (int i = 0; i < y.length; i++)
            y[i] = 100 + i * i % 7;
        Dataset in = Drawings.values(y);
        MACD macd = new MACD();
        macd.setDataProvider(new DataProviderAdapter(in));
        double[] result = ((Dataset) macd.getDatasets().nextElement()).getYValues();
        double[] ema12 = ema(in, 12);
        double[] ema26 = ema(in, 26);
        // EMA26 has no value until index 25, so MACD is a gap at 24.
        assertEquals(GAP, result[24], 0);
        for (int i = 25; i < y.length; i++)
            assertEquals(ema12[i] - ema26[i], result[i], 1e-9);
    }

    @Test
    public void differenceIsSecondLessFirstKeepingGaps() {
        DifferenceDataProvider diff = new DifferenceDataProvider();
        diff.setDatasetOne(Drawings.values(new double[] {10, GAP, 3}));
        diff.setDatasetTwo(Drawings.values(new double[] {12.5, 4, GAP}));
        // 12.5-10=2.5, and a gap in either input gives a gap.
        assertArrayEquals(new double[] {2.5, GAP, GAP}, ((Dataset) diff.getDatasets().nextElement()).getYValues(), 0);
    }

    @Test
    public void standardDeviationIsTheSampleOneSkippingGaps() {
        ExponentialMovingAverage ema = new ExponentialMovingAverage();
        ema.setDataProvider(new DataProviderAdapter(Drawings.values(new double[] {2, GAP, 4, 6})));
        // The non-gap values 2, 4 and 6 have mean 4 and squared deviations 4+0+4=8, and 8/(3-1)=4,
        // whose root is 2; dividing by 3 would not give 2.
        assertEquals(2, ema.getStandardDeviation(), 1e-9);
    }

    @Test
    public void missingInputGivesNullOrNaN() {
        ExponentialMovingAverage ema = new ExponentialMovingAverage();
        // Without a provider, the EMA gives no datasets and a NaN deviation; the difference
        // provider needs both datasets.
        assertNull(ema.getDatasets());
        assertEquals(Double.NaN, ema.getStandardDeviation(), 0);
        assertNull(new MACD().getDatasets());
        assertNull(new DifferenceDataProvider().getDatasets());
        DifferenceDataProvider oneOnly = new DifferenceDataProvider();
        oneOnly.setDatasetOne(Drawings.values(new double[] {1}));
        assertNull(oneOnly.getDatasets());
    }
}
