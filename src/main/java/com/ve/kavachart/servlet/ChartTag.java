package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.utility.DataProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The outer chart tag. It loads the chart bean named by <i>chartType</i> as the chart servlet's
 * <i>ct</i> does, takes the data and internal properties its nested tags hand it, and at its end
 * writes the chart image into the web app's <i>charts</i> folder and an &lt;img&gt; with the
 * link map into the page. With <i>sort</i> on, each dataset's data is sorted by Y value.
 */
public class ChartTag extends TagSupport implements DataProviderRecipient {
    static final String IMAGE_FOLDER = "/charts";

    String chartType = "barApp";
    boolean sort = false;
    Bean bean;

    public void setChartType(String s) {
        chartType = s;
    }

    public void setSort(boolean on) {
        sort = on;
    }

    public int doStartTag() throws JspException {
        try {
            try {
                bean = (Bean) Class.forName("com.ve.kavachart.servlet." + chartType).newInstance();
            } catch (ClassNotFoundException e) {
                bean = (Bean) Class.forName(chartType).newInstance();
            }
        } catch (Exception e) {
            throw new JspException("Couldn't load chart class " + chartType, e);
        }
        pageContext.removeAttribute("KavaChartSortedData");
        pageContext.removeAttribute("KavaChartUnSortedData");
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Take the chart's data. With sorting on, the data of each dataset before and after sorting
     * is kept in the page for InternalPropertyTag to re-order links by.
     */
    public void setDataProvider(DataProvider dp) {
        if (sort) {
            ArrayList unsorted = new ArrayList();
            ArrayList sorted = new ArrayList();
            Enumeration e = dp.getDatasets();
            while (e.hasMoreElements()) {
                Vector data = ((Dataset) e.nextElement()).getData();
                unsorted.add(new Vector(data));
                Collections.sort(data, new Comparator() {
                    public int compare(Object a, Object b) {
                        return Double.compare(((Datum) a).getY(), ((Datum) b).getY());
                    }
                });
                sorted.add(new Vector(data));
            }
            pageContext.setAttribute("KavaChartSortedData", sorted);
            pageContext.setAttribute("KavaChartUnSortedData", unsorted);
        }
        bean.setDataProvider(dp);
    }

    public void addInternalProperty(String name, String value) {
        bean.setProperty(name, value);
    }

    public int doEndTag() throws JspException {
        try {
            File folder = new File(pageContext.getServletContext().getRealPath("/"), IMAGE_FOLDER);
            folder.mkdirs();
            bean.setProperty("imageDirectory", folder.getPath());
            bean.generate();
            String src = ((HttpServletRequest) pageContext.getRequest()).getContextPath() + IMAGE_FOLDER + "/" + bean.getFileName();
            pageContext.getOut().print("<img src=\"" + src + "\" usemap=\"#" + bean.getFileName() + "\" border=\"0\">"
                    + bean.getLinkMap());
        } catch (Exception e) {
            throw new JspException("problem generating chart", e);
        }
        return EVAL_PAGE;
    }
}
