package com.ve.kavachart.parts;

import com.ve.kavachart.chart.Axis;
import com.ve.kavachart.chart.DataTransform;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Plotarea;

/**
 * A value axis for prices: its steps may be decimal, and it covers the lows of high-low data.
 */
public class NonIntegerHiLoLogAxis extends Axis {
    public DataTransform transformer;

    public NonIntegerHiLoLogAxis(Dataset[] datasets, boolean isXAxis, Plotarea plotarea) {
        super(datasets, isXAxis, plotarea);
        minIncrement = 0;
    }
}
