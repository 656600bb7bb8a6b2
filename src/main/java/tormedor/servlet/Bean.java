package tormedor.servlet;

/**
 * Abstract bean that forwards chart generation, file name and link map
 * requests, and property assignments to a wrapped
 * com.ve.kavachart.servlet.Bean instance.
 */
public abstract class Bean {

	/**
	 * Must be assigned, by a subclass or within this package, before any method runs; every method
	 * dereferences it, so null gives a NullPointerException.
	 */
	com.ve.kavachart.servlet.Bean chart;

	/**
	 * The generate() method asks the wrapped chart bean to generate a chart.
	 * 
	 * @exception Exception
	 *                Problem occurred.
	 */
	public void generate() throws Exception {

		// The same exception object is rethrown, so callers see exactly what the wrapped bean
		// threw.
		try {
			chart.generate();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * The getFileName method returns the file name reported by the wrapped
	 * chart bean.
	 * 
	 * @return File name from the wrapped chart bean.
	 * @exception Exception
	 *                Problem occurred.
	 */
	public String getFileName() throws Exception {
		try {
			return chart.getFileName();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the link map reported by the wrapped chart bean.
	 * 
	 * @return Link map from the wrapped chart bean.
	 * @exception Exception
	 *                Problem occurred.
	 */
	public String getLinkMap() throws Exception {
		try {

			return chart.getLinkMap();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The setProperty method assigns a text value to a property of the
	 * wrapped chart bean. The "property" identifies the specific property you
	 * want assigned by its string name.
	 * 
	 * @param property
	 *            Property id.
	 * @param value
	 *            Value to assign to property.
	 */
	public void setProperty(String property, String value) {
		// Name and value pass through unchecked.
		chart.setProperty(property, value);
	}
}
