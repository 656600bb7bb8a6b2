/*
 * JSP tag that finds a DataProvider by ID when none is set and turns its datasets into one dataset
 * per category. It then hands the result, wrapped in a DataProviderContainer, to an enclosing
 * DataProviderRecipient. doEndTag drives the work: filterData fills the datasets field, then
 * getUniqueIdentifier builds the container's identifier and clears the provider fields.
 */
package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.utility.DataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.jsp.JspException;

/** Transposes data from datasets organized by series -- data sequenced
* over time, etc. for each dataset -- to categories within a dataset,
* producing a series of "crosstab" datasets: Product - Apples - Bananas - Oranges,
* Product 2 - etc.
*/
public class DataProviderTransposer extends DataProviderFilterTag {
	/**
	 * Output of filterData: the transposed datasets, or the provider's own datasets when
	 * transposing fails.
	 */
	ArrayList datasets;
    String uniqueIdentifier = null;
    
    public DataProviderTransposer() {
    }
    
    public int doEndTag() throws JspException {
        if (dataProvider == null) {
        	if (dataProviderID != null) {
                dataProvider = (DataProvider)pageContext.getAttribute(dataProviderID);
                // Page scope is tried first; findAttribute then searches page, request, session
                // and application scopes in turn.
                if (dataProvider == null) dataProvider = (DataProvider)pageContext.findAttribute(dataProviderID);
	        } 
    	    if (dataProvider == null){
                throw new JspException("Couldn't find a DataProvider by ID or property in DataProviderTransposer");
        	}
    	}
        
	    try {
	        filterData();
    	    // getUniqueIdentifier reads dataProvider and then nulls it, so it has to run after
    	    // filterData.
    	    DataProviderContainer container = new DataProviderContainer(datasets, getUniqueIdentifier());
	        
    	    // Without a recipient parent the container is built but not handed anywhere.
    	    if (this.getParent() instanceof DataProviderRecipient) {
        	    ((DataProviderRecipient)(this.getParent())).setDataProvider(container);
	        }

           return EVAL_PAGE;
        } catch (Exception e) {
           throw new JspException("Couldn't transpose the data in DataProviderTransposer", e);
        }
    }
        
    protected void filterData() {
	    ArrayList originalData = new ArrayList();
    	Enumeration providerDatasets = dataProvider.getDatasets();
	    while (providerDatasets.hasMoreElements()) {
    	   originalData.add( providerDatasets.nextElement() );
	    }
    	this.datasets = originalData;
        
    	try {
	        Dataset[] data = new Dataset[ originalData.size() ];
    	    originalData.toArray( data );
        
    	    // With no datasets, data[0] throws and the catch keeps the original list; the first
    	    // dataset also fixes the category count and names.
    	    Dataset ds1 = data[0];
        	int numberOfCategories = ds1.getData().size();
	        Dataset[] newData = new Dataset[numberOfCategories];
        
    	    // Set names
        	for (int i=0; i< newData.length; i++) {
            	newData[i] = new Dataset();
	            newData[i].setName( ds1.getDataElementAt(i).getLabel() );
    	    }
        
        	// Datasets Q1 and Q2, each holding Apples and Bananas, become dataset Apples with two
        	// data labeled Q1 and Q2, and likewise Bananas.
        	for (int i=0; i< newData.length; i++) {
            	for (int j=0; j<data.length; j++) {
	                Datum original = data[j].getDataElementAt(i);
	                // Only x and y carry over; the datum's label is replaced by its source series
	                // name.
	                Datum dat = new Datum( original.getX(), original.getY(), null );
    	            dat.setLabel( data[j].getName() );
        	        newData[i].addDatum( dat );
            	}
	    	}

	        datasets = new ArrayList();
	        
    	    for (int i=0; i< newData.length; i++) {
    	    	datasets.add( newData[i] );
    	    }
    	} catch (Exception e) {
    	    // This data can't be transposed; the original datasets are kept
    	    System.out.println("problem transposing data");
    	}
    }
    
    public Enumeration getDatasets() {
        return Collections.enumeration(datasets);
    }
    
    public String getUniqueIdentifier() {
       String identifier = "DataProviderTransposer:"+dataProvider.getUniqueIdentifier();
       // Clearing both fields makes the next doEndTag on a reused tag instance look the provider
       // up again.
       dataProvider = null;
       dataProviderID = null;
       return identifier;
    }
}
