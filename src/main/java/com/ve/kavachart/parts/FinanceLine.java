package com.ve.kavachart.parts;

import com.ve.kavachart.chart.Axis;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Line;
import com.ve.kavachart.chart.Plotarea;

/**
 * A line for finance charts: observation i is drawn at x = i, and the line breaks at missing
 * (NEGATIVE_INFINITY) points, so an average starts where its first value is.
 */
public class FinanceLine extends Line {

    public FinanceLine(Dataset[] datasets, Axis xAxis, Axis yAxis, Plotarea plotarea) {
        super(datasets, xAxis, yAxis, plotarea);
        unitScaling = true;
    }
}
