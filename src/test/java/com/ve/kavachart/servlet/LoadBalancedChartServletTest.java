/*
 * Checks how the chart servlet answers GET requests, using Spring mocks. The "sn" parameter holds
 * semicolon-separated name=value pairs that pick the chart type, size, data, image type, style
 * file, locale and resource bundle. get builds a response that, as a container would, refuses the
 * writer once the output stream is taken, so the servlet must use only one of them per response.
 * resourceLoads counts reads through the servlet context, to show that a style file is cached and
 * that private or missing paths are never read.
 */
package com.ve.kavachart.servlet;

import static com.ve.kavachart.Drawings.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class LoadBalancedChartServletTest {
    LoadBalancedChartServlet servlet = new LoadBalancedChartServlet();
    /**
     * Incremented in the mock context's getResourceAsStream, so it counts every resource read the
     * servlet makes after init.
     */
    int resourceLoads = 0;

    @Before
    public void setUp() throws Exception {
        servlet.init(new MockServletConfig(new MockServletContext() {
            public InputStream getResourceAsStream(String path) {
                resourceLoads++;
                return super.getResourceAsStream(path);
            }
        }));
    }

    MockHttpServletResponse get(String sn) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/chart");
        // With no sn the servlet runs on its defaults, as the default JPEG test relies on.
        if (sn != null)
            request.setParameter("sn", sn);
        // as in a container, the writer is refused once the output stream is taken
        MockHttpServletResponse response = new MockHttpServletResponse() {
            boolean streamTaken = false;

            public ServletOutputStream getOutputStream() {
                streamTaken = true;
                return super.getOutputStream();
            }

            public PrintWriter getWriter() throws UnsupportedEncodingException {
                // Writing text after starting binary output would fail here, as it does in a real
                // container.
                if (streamTaken)
                    throw new IllegalStateException("getOutputStream() has already been called");
                return super.getWriter();
            }
        };
        servlet.doGet(request, response);
        return response;
    }

    static BufferedImage image(MockHttpServletResponse response) throws Exception {
        // ImageIO returns null for bytes it cannot decode, so a non-image answer fails at the
        // first size check.
        return ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
    }

    @Test
    public void answersAPngOfTwoSeriesOfBars() throws Exception {
        // Two series give two colours, blue for dataset 0 and red for dataset 1; counts start at y
        // 30 and skip the top rows.
        MockHttpServletResponse r = get("ct=barApp;width=300;height=200;dataset0yValues=3,5,2;dataset1yValues=4,1,6;imageType=j_image/png");
        assertEquals("image/png", r.getContentType());
        BufferedImage img = image(r);
        assertEquals(300, img.getWidth());
        assertEquals(200, img.getHeight());
        assertTrue(count(img, Color.blue, 0, 300, 30, 200) > 500);
        assertTrue(count(img, Color.red, 0, 300, 30, 200) > 500);
    }

    @Test
    public void writesEachImageType() throws Exception {
        MockHttpServletResponse r = get(null);
        // The default image is a 400-pixel-wide JPEG.
        assertEquals("image/jpeg", r.getContentType());
        assertEquals(400, image(r).getWidth());
        r = get("imageType=gifencoder;dataset0yValues=1,2");
        assertEquals("image/gif", r.getContentType());
        // "GIF8" begins every GIF header and "FWS" an uncompressed SWF, so each check confirms the
        // format, not only the content type.
        assertTrue(r.getContentAsString().startsWith("GIF8"));
        r = get("imageType=svg;dataset0yValues=1,2");
        assertEquals("image/svg+xml", r.getContentType());
        assertTrue(r.getContentAsString().contains("<svg"));
        r = get("imageType=swf;dataset0yValues=1,2");
        assertEquals("application/flash", r.getContentType());
        assertTrue(r.getContentAsString().startsWith("FWS"));
    }

    @Test
    public void unknownChartFallsBackToBars() throws Exception {
        BufferedImage img = image(get("ct=noSuchChart;dataset0yValues=1,2;imageType=j_image/png"));
        // An unknown chart type still draws blue bars in the default area.
        assertTrue(count(img, Color.blue, 0, 400, 30, 300) > 500);
    }

    @Test
    public void appliesACachedStyleFileAndAResourceBundle() throws Exception {
        get("ss=/style.properties");
        // The first request loads the style file, and this second one must reuse the cached copy,
        // leaving resourceLoads at 1; the 123x77 size comes from that file.
        BufferedImage img = image(get("ss=/style.properties;imageType=j_image/png"));
        assertEquals(123, img.getWidth());
        assertEquals(77, img.getHeight());
        assertEquals(1, resourceLoads);
        // The bundle chosen by rb and the French locale gives a width of 111.
        assertEquals(111, image(get("ls=fr_FR;rb=TestBundle;imageType=j_image/png")).getWidth());
    }

    @Test
    public void privateOrMissingStylesAreNeitherLoadedNorCached() throws Exception {
        get("ss=/META-INF/MANIFEST.MF");
        get("ss=/./no-such-style.properties");
        // Neither the META-INF path nor the dotted missing path is read, and nothing is put in the
        // properties table.
        assertEquals(0, resourceLoads);
        assertTrue(servlet.propertiesTable.isEmpty());
    }

    @Test
    public void failingChartAnswersTheProblemPage() throws Exception {
        // A non-numeric y value makes drawing fail, and the servlet answers with an HTML problem
        // page and status 200, not an error status.
        MockHttpServletResponse r = get("dataset0yValues=abc");
        assertEquals(200, r.getStatus());
        assertTrue(r.getContentType().startsWith("text/html"));
        assertTrue(r.getContentAsString().contains("problem generating image"));
    }
}
