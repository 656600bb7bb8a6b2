package com.ve.kavachart.servlet;

import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.Datum;

import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
* Set "Internal Properties", which aren't meant to be set directly but are 
* useful under computed conditions.  Properties named <i>dataset#Links</i> 
* are re-mapped to sorted data when sorting is on.
*/
public class InternalPropertyTag extends TagSupport {
   private String name;
   private String value;
   
   /**
   * Internal Property By Name
   *
   * @param name of property
   */
   public void setName(String name) {
      this.name = name;
   }

   /**
   * Internal Property Value
   *
   * @param value the property's value
   */
   public void setValue(String value) {
      this.value = value;
   }
   
   public int doStartTag() throws JspException {
      try {
         // When sorting is on, the user-provided links must be translated 
         // to the sorted data before they are passed on to the chart.
         if ((name.endsWith("Links")) && (pageContext.getAttribute("KavaChartSortedData") != null)){
            sortLinks(value);
         }
         
         ChartTag parentTag = (ChartTag) TagSupport.findAncestorWithClass(
           this, Class.forName("com.ve.kavachart.servlet.ChartTag"));
         parentTag.addInternalProperty(name, value);
          
         return SKIP_BODY;
      } catch (ClassNotFoundException e) {
         throw new JspException("Couldn't find an outer chart tag.");
      }
   }

   /** This method is used if tooltip links are specified in an internal property 
    * and sorting is on.
    */
   private void sortLinks(String links) throws JspException {
      // Which Dataset is this?  name is "datasetXLinks"
      int whichSet = 0;
      while ( (whichSet < Chart.MAX_DATASETS)) {
         if (name.equals("dataset" + whichSet + "Links")) break;
         whichSet++;
      }
      
      // Each link follows its datum from the unsorted position to the 
      // datum's position in the sorted data.
      
      ArrayList sortedLabels = (ArrayList)pageContext.getAttribute("KavaChartSortedData");
      if ((sortedLabels == null) || (whichSet >= sortedLabels.size())) throw new JspException("Dataset unavailable for " + name);
      Vector sortedData = (Vector)sortedLabels.get(whichSet);
      
      ArrayList unsortedLabels = (ArrayList)pageContext.getAttribute("KavaChartUnSortedData");
	  if ((unsortedLabels == null) || (whichSet >= unsortedLabels.size())) throw new JspException("Dataset unavailable for " + name);
      Vector unsortedData = (Vector)unsortedLabels.get(whichSet);
      
     	name = "dataset" + whichSet + "Links";
      
       ArrayList orderedArr = new ArrayList(unsortedData.size());
       int sz = unsortedData.size();
       for (int i=0; i<sz; i++) orderedArr.add("");
        
       String[] linkArray = links.split(",");
       for (int i=0; i< linkArray.length && i < sz; i++) {
            Datum d = (Datum)unsortedData.elementAt(i);
            int newIndex = sortedData.indexOf(d);
            if (newIndex >= 0) orderedArr.set(newIndex, linkArray[i]);
        }
        
        // Rewrite value
        String[] strArr = new String[orderedArr.size()];
        strArr = (String[])orderedArr.toArray(strArr);
        value = strArr[0];
        for (int i=1; i< strArr.length; i++) {
        	value += ("," + strArr[i]);
        }
    }
}
