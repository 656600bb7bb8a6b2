/*
 * Checks the JSP chart tag with its nested transposer and property tags, run against Spring mock
 * page, request and response objects rooted in a temporary folder. setUp stores, under the page
 * attribute "sales", a container of two region datasets, North and South, each with three fruit
 * labels. A test must call the chart's doStartTag first, then the child tags with the chart as
 * parent, then the chart's doEndTag, which writes an img tag and the chart file.
 */
package com.ve.kavachart.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ve.kavachart.Drawings;
import com.ve.kavachart.chart.Dataset;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class ChartTagTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MockHttpServletResponse response = new MockHttpServletResponse();
    MockPageContext page;
    ChartTag chart = new ChartTag();

    @Before
    public void setUp() throws Exception {
        // Rooting the context in the temporary folder makes the chart file land where the test can
        // look for it.
        MockServletContext context = new MockServletContext("file:" + folder.getRoot().getPath());
        page = new MockPageContext(context, new MockHttpServletRequest(context), response);
        ArrayList sales = new ArrayList();
        String[] regions = {"North", "South"};
        // Rows are regions and columns are fruits, so values[1][1]=6 is South's bananas.
        double[][] values = {{5, 2, 4}, {3, 6, 1}};
        for (int i = 0; i < 2; i++) {
            Dataset d = Drawings.values(values[i]);
            d.setName(regions[i]);
            for (int j = 0; j < 3; j++)
                d.getDataElementAt(j).setLabel(new String[] {"Apples", "Bananas", "Oranges"}[j]);
            sales.add(d);
        }
        page.setAttribute("sales", new DataProviderContainer(sales, "sales"));
        chart.setPageContext(page);
    }

    void transpose() throws JspException {
        // The chart tag is started first so the transposer has a bean to hand its datasets to.
        chart.doStartTag();
        DataProviderTransposer t = new DataProviderTransposer();
        t.setPageContext(page);
        t.setParent(chart);
        t.setDataProviderID("sales");
        t.doEndTag();
    }

    void property(String name, String value) throws JspException {
        InternalPropertyTag p = new InternalPropertyTag();
        p.setPageContext(page);
        p.setParent(chart);
        p.setName(name);
        p.setValue(value);
        // The property reaches the chart bean when the start tag runs.
        p.doStartTag();
    }

    @Test
    public void transposerHandsTheChartOneDatasetPerCategory() throws Exception {
        transpose();
        // After transposing there is one dataset per fruit with one element per region, so dataset
        // 1 is Bananas and its element 1 is South with 6; index 3 is null because only 0..2 exist.
        Dataset bananas = chart.bean.getDataset(null, 1);
        assertEquals("Bananas", bananas.getName());
        assertEquals("South", bananas.getDataElementAt(1).getLabel());
        assertEquals(6, bananas.getDataElementAt(1).getY(), 0);
        assertNull(chart.bean.getDataset(null, 3));
        // The container's own datasets are unchanged: North still holds Apples first.
        Dataset north = (Dataset) ((DataProviderContainer) page.getAttribute("sales")).getDatasets().nextElement();
        assertEquals("Apples", north.getDataElementAt(0).getLabel());
        // A transposer with neither an ID nor a property must fail with this exact message.
        DataProviderTransposer none = new DataProviderTransposer();
        none.setPageContext(page);
        try {
            none.doEndTag();
            fail();
        } catch (JspException e) {
            assertEquals("Couldn't find a DataProvider by ID or property in DataProviderTransposer", e.getMessage());
        }
    }

    @Test
    public void sortedLinksFollowTheirBarsIntoThePage() throws Exception {
        // Dataset 0 after transposing is Apples, with North 5 and South 3; sorting puts South's
        // bar first and its link moves with it.
        chart.setSort(true);
        transpose();
        property("width", "300");
        property("dataset0Links", "north.html,south.html");
        assertEquals("300", chart.bean.getParameter("width"));
        assertEquals("south.html,north.html", chart.bean.getParameter("dataset0Links"));
        try {
            // Only two regions exist, so naming dataset 7 in a links property is refused.
            property("dataset7Links", "x.html");
            fail();
        } catch (JspException e) {
            assertEquals("Dataset unavailable for dataset7Links", e.getMessage());
        }
        chart.doEndTag();
        // The page writer is flushed so the img tag reaches the response before it is read.
        page.getOut().flush();
        String html = response.getContentAsString();
        assertTrue(html.startsWith("<img src=\"/charts/" + chart.bean.getFileName()));
        assertTrue(new File(folder.getRoot(), "charts/" + chart.bean.getFileName()).exists());
        assertTrue(html.indexOf("href=\"south.html\"") < html.indexOf("href=\"north.html\""));
    }
}
