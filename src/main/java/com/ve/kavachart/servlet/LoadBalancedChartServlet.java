package com.ve.kavachart.servlet;

import com.ve.kavachart.utility.ArgMaker;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** LoadBalancedChartServlet is used in tandem with BasicDataServlet as a simple
* charting system for nicely balancing the charting load versus any data server
* application.  Servlet parameter <i>sn</i> defines the type of chart and any 
* properties involved in a parseable string.
*/
public class LoadBalancedChartServlet extends HttpServlet {

    Hashtable propertiesTable = new Hashtable();
    /** 
    * Performs the HTTP GET operation.
    *
    * @param request Servlet Request object
    * @param response Servlet Response object
    * @exception ServletException ServletException pass through 
    * @exception IOException IOException pass through
    */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        handleRequest(request, response);
    }
    
    
    protected Properties getPropertiesFromArg(String arg) {
    	return ArgMaker.parseArg(arg);
    }

    protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String inputString = request.getParameter("sn");
        
        // Parse for the chart type, style sheet, locale and resource bundle;
        // every parsed value is also set as a property on the bean
        Properties argumentProperties = getPropertiesFromArg(inputString);
        inputString = argumentProperties.getProperty("ct");
        if (inputString == null) inputString = "barApp";
        
        String kavaPackage = "com.ve.kavachart.servlet.";

        // Try the chart class in this package first, then as a fully qualified name
        Bean chartBean = null;
        Class chartClass = null;
        try {
            chartClass = loadChartClass(kavaPackage + inputString);
            chartBean =(Bean) chartClass.newInstance();
        } catch (Exception e) {
            try {
                chartClass = loadChartClass(inputString);
                chartBean =(Bean) chartClass.newInstance();
            } catch (Exception ee) {
                log("KavaChart servlet can't load requested chart class.  Using BarChart instead");
                chartBean = new barApp();
            }
        }
        
        inputString = argumentProperties.getProperty("ss");
        URL styleURL = getStyleURL(inputString);
        if (styleURL != null) {
        	Properties styleParam = (Properties) propertiesTable.get(styleURL.toString());
        	if (styleParam == null) {
    	        styleParam = loadProperties(inputString);
    	        propertiesTable.put(styleURL.toString(), styleParam);
    	        chartBean.setProperties(styleParam);
        	} else {
        		chartBean.setProperties(styleParam);
        	}
    	}

        inputString = argumentProperties.getProperty("ls");
        
        if (inputString != null) {
            // Format here is language_country -- country optional
	        try {
    		    if (inputString.length() > 2) {
                	chartBean.userLocale = new Locale(inputString.substring(0,2), inputString.substring(3));
           	    } else {
	                chartBean.userLocale = new Locale(inputString);
	            }
    		} catch (Exception e) {
	    	    log("LoadBalancedChartServlet:  Problem with locale string");
	    	    e.printStackTrace();
    		}
            
            inputString = argumentProperties.getProperty("rb");
            if (inputString != null) {
            	applyResourceBundle(chartBean, inputString);
            }
        }
        
        Enumeration propertyNames = argumentProperties.keys();
        while (propertyNames.hasMoreElements()) {
        	inputString = (String)propertyNames.nextElement();
        	chartBean.setProperty( inputString, argumentProperties.getProperty(inputString) );
	    }
        try {
    	    chartBean.isChartServlet = true;
            
    	    response.setContentType(getContentType(chartBean.getParameter("imageType")));
        	byte[] result = chartBean.getImageBytes();
    	    ServletOutputStream outputStream = response.getOutputStream();
        	response.setContentLength(result.length);
        	outputStream.write(result);
        } catch (Exception e) {
            response.setContentType("text/html");
            response.getWriter().println("<p>problem generating image<p>");
            getServletContext().log("problem generating image");
        }
    }
    
    private Class loadChartClass(String className) throws ClassNotFoundException {
        Class beanClass = Class.forName(className, false, LoadBalancedChartServlet.class.getClassLoader());
        if (!Bean.class.isAssignableFrom(beanClass)) {
            throw new ClassNotFoundException(className);
        }
        return beanClass;
    }
    
    /**
     * The web app resource of a style sheet, which the style cache is keyed by; null for a missing
     * resource or one under WEB-INF or META-INF, which are not the web app's to serve.
     */
    private URL getStyleURL(String path) {
        if (path == null || path.toUpperCase().contains("WEB-INF") || path.toUpperCase().contains("META-INF")) return null;
        try {
            return getServletContext().getResource(path);
        } catch (MalformedURLException e) {
            return null;
        }
    }
    
    private void applyResourceBundle(Bean chartBean, String rbString) {
        ResourceBundle resources = null;
        Enumeration rbEnumeration;
        try {
            resources = ResourceBundle.getBundle(rbString, chartBean.userLocale);
        } catch (Exception e) {
        	getServletContext().log("can't load localized chart resources: " + 
        	  rbString + ", locale " + chartBean.userLocale);
        }
        if (resources == null) return;
        rbEnumeration = resources.getKeys();
        while (rbEnumeration.hasMoreElements()) {
        	String key = (String)rbEnumeration.nextElement();
        	String value = resources.getString(key);
        	chartBean.setProperty(key, value);
        }
    }
    
private String getContentType(String imageType) {
    if (imageType == null) {
        return "image/jpeg";
    }
    if (imageType.equalsIgnoreCase("gifencoder")) return "image/gif";
    if (imageType.startsWith("j_")) return imageType.substring(2);
    if (imageType.equalsIgnoreCase("flash")) return "application/flash";
    if (imageType.equalsIgnoreCase("swf")) return "application/flash";
    if (imageType.equalsIgnoreCase("svg")) return "image/svg+xml";
    return "image/jpeg";
}

/**
* Get the name of this servlet 
*/
public String getServletInfo() {
    return "KavaChart 5.1.0 load balancing charting servlet";
}

    /**
     * Loads a property style from the supplied servlet context resource path
     *
     * @param propertyURLString resource path to the properties file
     *
     * @return Properties file which has been loaded
     */
    protected Properties loadProperties(String propertyURLString) {
        Properties properties = new Properties();
        
        try (InputStream is = getServletContext().getResourceAsStream(propertyURLString)) {
        	properties.load(is);
        } catch (Exception e) {
        	getServletContext().log(
        	   "LoadBalancedChartServlet: no such properties file: " + propertyURLString);
        }
        
        return properties;
    }
}
