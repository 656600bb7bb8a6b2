package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.utility.DataProvider;
import com.ve.kavachart.utility.GetParam;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.batik.svggen.SVGGraphics2D;

/**
 * The base of chart beans. A bean holds a chart's properties, builds the chart from them and
 * from the datasets of a DataProvider handed to it, and makes its image: as bytes
 * (<i>imageType</i>: JPEG by default, <i>gifencoder</i>, <i>j_</i> and a MIME type, <i>svg</i>,
 * <i>flash</i> or <i>swf</i>), or as a file in the folder <i>imageDirectory</i> names, with an
 * HTML image map of the links in <i>datasetNLinks</i>.
 */
public abstract class Bean implements GetParam, DataProviderRecipient {
    public Locale userLocale = Locale.getDefault();
    public boolean isChartServlet = false;
    public boolean antialiasOn = false;

    protected Properties properties = new Properties();
    protected ChartInterface chart;
    DataProvider dataProvider;
    String fileName;

    /**
     * Build the chart from the properties and the external datasets.
     */
    protected abstract ChartInterface makeChart() throws Exception;

    /**
     * Where datum i of dataset number n is drawn, in pixels, or null for no link area.
     */
    protected Rectangle getDatumArea(int n, int i) {
        return null;
    }

    /**
     * Called after the chart is drawn, to draw more on top of it.
     */
    public void drawMyStuff(Graphics2D g) {
    }

    public void setProperties(Properties p) {
        Enumeration e = p.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            setProperty(name, p.getProperty(name));
        }
    }

    public void setProperty(String name, String value) {
        properties.setProperty(name, value);
        if (name.equals("antialiasOn"))
            antialiasOn = value.equalsIgnoreCase("true");
    }

    public String getParameter(String name) {
        return properties.getProperty(name);
    }

    public void setDataProvider(DataProvider dp) {
        dataProvider = dp;
    }

    /**
     * @return the DataProvider's dataset number n, or null when it has none
     */
    public Dataset getDataset(ChartInterface c, int n) {
        Enumeration e = dataProvider == null ? null : dataProvider.getDatasets();
        for (int i = 0; e != null && e.hasMoreElements(); i++) {
            Object d = e.nextElement();
            if (i == n)
                return (Dataset) d;
        }
        return null;
    }

    public byte[] getImageBytes() throws Exception {
        chart = makeChart();
        int width = Integer.parseInt(properties.getProperty("width", "400"));
        int height = Integer.parseInt(properties.getProperty("height", "300"));
        chart.resize(width, height);
        String type = properties.getProperty("imageType", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type.equalsIgnoreCase("svg")) {
            SVGGraphics2D g = new SVGGraphics2D(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null));
            g.setSVGCanvasSize(new Dimension(width, height));
            chart.drawGraph(g);
            drawMyStuff(g);
            g.stream(new OutputStreamWriter(out, "UTF-8"), true);
        } else if (type.equalsIgnoreCase("flash") || type.equalsIgnoreCase("swf")) {
            return FlashRenderer.render(width, height, Color.white);
        } else {
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            new Java2DRenderer().draw(img, chart, this);
            String mime = type.equalsIgnoreCase("gifencoder") ? "image/gif" : type.startsWith("j_") ? type.substring(2) : "image/jpeg";
            ImageWriter writer = ImageIO.getImageWritersByMIMEType(mime).next();
            ImageOutputStream ios = ImageIO.createImageOutputStream(out);
            writer.setOutput(ios);
            writer.write(img);
            ios.close();
        }
        return out.toByteArray();
    }

    /**
     * Write the image to a new file in the <i>imageDirectory</i> folder (the working folder by
     * default).
     */
    public void generate() throws Exception {
        byte[] bytes = getImageBytes();
        File f = File.createTempFile("chart", "." + getFileExtension(), new File(properties.getProperty("imageDirectory", ".")));
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        fileName = f.getName();
    }

    String getFileExtension() {
        String type = properties.getProperty("imageType", "");
        if (type.equalsIgnoreCase("svg"))
            return "svg";
        if (type.equalsIgnoreCase("flash") || type.equalsIgnoreCase("swf"))
            return "swf";
        if (type.equalsIgnoreCase("gifencoder"))
            return "gif";
        if (type.startsWith("j_"))
            return type.substring(type.indexOf('/') + 1);
        return "jpg";
    }

    /**
     * @return the name of the file the last generate() wrote
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * An HTML image map, named by the file name, with a rectangle for each datum that has a link.
     */
    public String getLinkMap() {
        StringBuffer map = new StringBuffer("<map name=\"" + fileName + "\">");
        Dataset[] sets = chart.getDatasets();
        for (int n = 0; n < sets.length && sets[n] != null; n++) {
            String links = getParameter("dataset" + n + "Links");
            if (links == null)
                continue;
            String[] link = links.split(",");
            for (int i = 0; i < link.length && i < sets[n].getData().size(); i++) {
                Rectangle r = getDatumArea(n, i);
                if (r != null && link[i].length() > 0)
                    map.append("<area shape=\"rect\" coords=\"" + r.x + "," + r.y + "," + (r.x + r.width) + ","
                            + (r.y + r.height) + "\" href=\"" + link[i] + "\">");
            }
        }
        return map.append("</map>").toString();
    }
}
