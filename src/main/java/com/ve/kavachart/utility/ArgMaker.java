/*
 * Turns a string such as a=1;b=2 into Properties for a chart bean.
 */
package com.ve.kavachart.utility;

import java.util.Properties;

/**
 * Parses the chart servlet's argument: name=value pairs separated by semicolons.
 */
public class ArgMaker {

    public static Properties parseArg(String arg) {
        Properties p = new Properties();
        if (arg == null)
            return p;
        String[] pairs = arg.split(";");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            // A pair without '=' or with nothing before it is skipped; only the name is trimmed,
            // and a repeated name keeps its last value.
            if (eq > 0)
                p.setProperty(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1));
        }
        return p;
    }
}
