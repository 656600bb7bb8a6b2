package com.ve.kavachart.parts;

import java.text.DecimalFormat;

/**
 * Formats a number as dollars and cents: 12.5 as $12.50.
 */
public class SymbolFormat extends DecimalFormat {

    public SymbolFormat() {
        super("$#,##0.00");
    }
}
