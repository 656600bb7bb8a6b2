package com.ve.kavachart.parts;

import java.text.DecimalFormat;

/**
 * Formats a decimal fraction as a percentage: 0.05 as 5%.
 */
public class PercentageFormat extends DecimalFormat {

    public PercentageFormat() {
        super("#,##0.##%");
    }
}
