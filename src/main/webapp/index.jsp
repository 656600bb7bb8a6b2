<%@ page import="com.ve.kavachart.chart.Dataset,com.ve.kavachart.chart.Datum,com.ve.kavachart.servlet.DataProviderContainer,java.util.ArrayList" %>
<%@ taglib uri="/WEB-INF/chart.tld" prefix="chart" %>
<%
    String[] regions = {"North", "South"};
    String[] fruit = {"Apples", "Bananas", "Oranges"};
    double[][] sales = {{5, 6, 4}, {3, 2, 1}};
    ArrayList sets = new ArrayList();
    for (int i = 0; i < regions.length; i++) {
        Dataset d = new Dataset();
        d.setName(regions[i]);
        for (int j = 0; j < fruit.length; j++) {
            Datum dat = new Datum(j, sales[i][j], null);
            dat.setLabel(fruit[j]);
            d.addDatum(dat);
        }
        sets.add(d);
    }
    pageContext.setAttribute("sales", new DataProviderContainer(sets, "sales"));
%>
<html>
<head><title>Fruit sales</title></head>
<body>
<h1>Fruit sales by region</h1>
<chart:chart chartType="barApp" sort="true">
    <chart:transposer dataProviderID="sales"/>
    <chart:internalProperty name="width" value="400"/>
    <chart:internalProperty name="height" value="300"/>
    <chart:internalProperty name="imageType" value="j_image/png"/>
    <chart:internalProperty name="dataset0Links" value="north-apples.html,south-apples.html"/>
</chart:chart>
</body>
</html>
