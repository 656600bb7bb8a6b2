package com.ve.kavachart.parts;

import com.ve.kavachart.chart.Axis;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.Gc;
import com.ve.kavachart.chart.Plotarea;
import com.ve.kavachart.chart.Transform;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * A time axis for observations taken at regular intervals. Each observation
 * occupies one slot; labels, ticks and grids are placed at calendar boundaries.
 */
public class RegularIntervalTimeAxis extends Axis {

	Format primaryLabelFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	Format userPrimaryLabelFormat;

	Format secondaryLabelFormat;
	Format userSecondaryLabelFormat;

	Date startDate;
	Date endDate;

	private Date tmpDate = new Date();
	private Locale userSpecLocale = null;

	private static final long ONE_MINUTE = 60 * 1000;
	private static final long FIVE_MINUTES = 5 * 60 * 1000;
	private static final long TEN_MINUTES = 10 * 60 * 1000;
	private static final long FIFTEEN_MINUTES = 15 * 60 * 1000;
	private static final long HALF_HOUR = 30 * 60 * 1000;
	private static final long ONE_HOUR = 60 * 60 * 1000;
	private static final long TWO_HOURS = 2 * 60 * 60 * 1000;
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;
	/**
	 * Months are approximated as 28 days and years as 365, which is enough for choosing intervals.
	 */
	private static final long ONE_MONTH = 28L * 24 * 60 * 60 * 1000;
	private static final long ONE_YEAR = 365L * 24 * 60 * 60 * 1000;

	private static final int UNDEFINED = -1;

	public static final int MINUTE_LABELS = Calendar.MINUTE;
	public static final int HOUR_LABELS = Calendar.HOUR;
	public static final int DAY_LABELS = Calendar.DAY_OF_YEAR;
	public static final int MONTH_LABELS = Calendar.MONTH;
	public static final int YEAR_LABELS = Calendar.YEAR;

	int labelFrequency = HOUR_LABELS;
	int labelMultiplier = 1;

	int secondLabelFrequency = DAY_LABELS;
	int secondLabelMultiplier = 1;

	int gridFrequency = HOUR_LABELS;
	int gridMultiplier = 1;

	int tickFrequency = HOUR_LABELS;
	int tickMultiplier = 1;

	Integer userLabelFrequency = null;
	Integer userLabelMultiplier = null;
	Integer userGridFrequency = null;
	Integer userGridMultiplier = null;
	Integer userTickFrequency = null;
	Integer userTickMultiplier = null;
	Integer userSecondLabelFrequency = null;
	Integer userSecondLabelMultiplier = null;

	DateFormat minuteFormat;
	DateFormat hourFormat;
	DateFormat dayFormat;
	DateFormat monthFormat;
	DateFormat yearFormat;

	DateFormat dayOfWeekFormat;

	Calendar labelCalendar = Calendar.getInstance();
	Calendar iterationCalendar = Calendar.getInstance();

	int lastIteration = UNDEFINED;
	int previousLabel = UNDEFINED;
	int previousWeek = UNDEFINED;

	boolean stripeGrids = true;

	int businessStartDay = Calendar.MONDAY;
	boolean showSecondRowLabels = true;

	/**
	 * Creates a new RegularIntervalTimeAxis object.
	 */
	public RegularIntervalTimeAxis() {
		setDefaultFormats();
	}

	/**
	 * Creates a new RegularIntervalTimeAxis object.
	 *
	 * @param    datasets            Datasets contained in this Axis
	 * @param    plotarea            The Plotarea on which this Axis draws
	 *                        itself.
	 */
	public RegularIntervalTimeAxis(Dataset[] datasets, Plotarea plotarea) {
		super(datasets, true, plotarea);

		setDefaultFormats();
	}

	/**
	 * Draws the axis.
	 */
	public synchronized void draw(Graphics g) {
		if (getAutoScale()) {
			scale();
		}

		if (getLineVis()) {
			drawLine(g);
		}

		if (getMajTickVis()) {
			drawTicks(g);
		}

		initFonts();
		if (getLabelVis()) {

			drawLabels(g);
		}

		if (getGridVis()) {
			drawGrids(g);
		}

		if (getTitleString() != null) {
			drawTitle(g, titleGap);
		}
	}

	String getLabelAt(int index) {

		try {

			Datum dat = datasets[0].getDataElementAt(index);

			tmpDate.setTime((long) dat.getX());

			labelCalendar.setTime(tmpDate);
			// Calendar.HOUR is the 12-hour field, so with HOUR_LABELS the values 0 to 11 repeat
			// twice a day, and modulo tests use that 0 to 11 range.
			int thisItem = labelCalendar.get(labelFrequency);

			// Only the first observation of each new calendar unit can get a label. Consecutive
			// observations in the same unit are skipped, which relies on the data being sorted by
			// time.
			if (previousLabel == thisItem) {
				return null;
			}

			// The first unit seen is only partly covered by the data, so its label is suppressed
			// where it would be misleading. For example, hours before 08:00 are skipped, and so is
			// a month first seen after day 5.
			if ((previousLabel == UNDEFINED) && (thisItem != 1)) {
				previousLabel = thisItem;
				if (labelFrequency == HOUR_LABELS) {
					if (labelCalendar.get(Calendar.HOUR_OF_DAY) < 8) {
						return null;
					}
				}
				else if (labelFrequency == DAY_LABELS) {
					if (labelCalendar.get(Calendar.DAY_OF_WEEK) == businessStartDay) {
						return null;
					}
				}
				else if (labelFrequency == MINUTE_LABELS) {
					if (labelCalendar.get(Calendar.SECOND) != 0) {
						return null;
					}
				}
				else if (labelFrequency == MONTH_LABELS) {
					if (labelCalendar.get(Calendar.DAY_OF_MONTH) > 5) {
						return null;
					}
				}
				else if (labelFrequency == YEAR_LABELS) {
					if (labelCalendar.get(Calendar.MONTH) > Calendar.APRIL) {
						return null;
					}
				}
			}
			previousLabel = thisItem;

			boolean displayThisLabel = false;

			// When day labels are weekly or wider, one label is placed per week change instead of
			// testing day of year. thisWeek - previousWeek equal to labelMultiplier / 7 (2 for 14)
			// selects every other week, and a smaller week number marks a year rollover.
			if ((labelFrequency == DAY_LABELS) && (labelMultiplier >= 7)) {
				int thisWeek = labelCalendar.get(Calendar.WEEK_OF_YEAR);
				if (thisWeek == previousWeek) {
					return null;
				}
				else if ((thisWeek - previousWeek == (labelMultiplier / 7)) || (thisWeek < previousWeek) || (previousWeek == UNDEFINED)) {
					previousWeek = thisWeek;
					// previousWeek was just assigned, so it is never UNDEFINED here. thisItem is a
					// day of year but is compared with a day-of-week constant.
					if ((previousWeek != UNDEFINED) && (thisItem != businessStartDay)) {
						displayThisLabel = true;
					}
				}
			}
			else {
				// This is a plain modulo on the field value. With MINUTE_LABELS and a multiplier
				// of 15, labels fall on minutes 0, 15, 30 and 45. A multiplier of 0 would throw,
				// and the exception is caught below.
				displayThisLabel = (labelCalendar.get(labelFrequency) % labelMultiplier) == 0;
			}

			if (!displayThisLabel) {
				return null;
			}

			switch (labelFrequency) {
				case YEAR_LABELS:
					return yearFormat.format(tmpDate);
				case MONTH_LABELS:
					return monthFormat.format(tmpDate);
				case DAY_LABELS:
					return dayFormat.format(tmpDate);
				case HOUR_LABELS:
					return hourFormat.format(tmpDate);
				case MINUTE_LABELS:
					return minuteFormat.format(tmpDate);
				default:
					return primaryLabelFormat.format(tmpDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
			return null;
		}
	}

	/**
	 * Return the Locale used for this class if one has been set using setLocale()
	 *
	 * @return   The Locale to use, or null if the default should be used.
	 */
	public Locale getLocale() {
		return userSpecLocale;
	}

	/**
	 * @return   whether grid intervals are drawn as alternating filled stripes
	 */
	public boolean getStripeGrids() {
		return stripeGrids;
	}

	/**
	 * Computes the label, grid and tick intervals and scales the axis so that
	 * every observation occupies one slot.
	 */
	public void scale() {
		setBarScaling(true);

		calculateLabelFrequency();
		calculateGridFrequency();
		calculateTickFrequency();

		Vector dataVector = datasets[0].getData();
		int numberOfObservations = dataVector.size();

		// setBarScaling(true) was just called, so only the half-slot branch runs. It gives n slots
		// of width 1 centred on 0 to n - 1.
		if (getBarScaling()) {
			axisStart = -0.5;
			axisEnd = numberOfObservations - 0.5;
		}
		else {
			axisStart = 0;
			axisEnd = numberOfObservations - 1.0;
		}

		numLabels = numberOfObservations;
		// Ticks are hidden when there are more than 51 observations, and this stays off on later
		// scales because it is never turned back on here.
		numGrids = numMajTicks = numLabels - 1;

		if (numMajTicks > 50) {
			setMajTickVis(false);
		}
	}

	/** Sets the format used for the axis labels that show a day of the month value. */
	public void setDayFormat(DateFormat format) {
		dayFormat = format;
	}

	private void setDefaultFormats() {
		Locale useThisLocale;

		// Formats that are already set are kept, including user-supplied ones. Because of this,
		// setLocale affects only the formats that are still null.
		if (userSpecLocale == null) {
			useThisLocale = Locale.getDefault();
		}
		else {
			useThisLocale = userSpecLocale;
		}

		if (minuteFormat == null) {
			// The pattern replaces the locale's own time layout, so only month and day names
			// follow the locale. The cast assumes the factory returns a SimpleDateFormat.
			minuteFormat = DateFormat.getTimeInstance(DateFormat.SHORT, useThisLocale);
			((SimpleDateFormat)minuteFormat).applyPattern("hh:mm");
		}

		if (hourFormat == null) {
			hourFormat = DateFormat.getTimeInstance(DateFormat.SHORT, useThisLocale);
			((SimpleDateFormat)hourFormat).applyPattern("h:mm");
		}

		if (dayFormat == null) {
			dayFormat = DateFormat.getDateInstance(DateFormat.SHORT, useThisLocale);
			((SimpleDateFormat)dayFormat).applyPattern("d");
		}

		if (dayOfWeekFormat == null) {
			dayOfWeekFormat = DateFormat.getDateInstance(DateFormat.SHORT, useThisLocale);
			((SimpleDateFormat)dayOfWeekFormat).applyPattern("EE");
		}

		if (monthFormat == null) {
			monthFormat = DateFormat.getDateInstance(DateFormat.SHORT, useThisLocale);
			((SimpleDateFormat)monthFormat).applyPattern("MMM");
		}

		if (yearFormat == null) {
			yearFormat = DateFormat.getDateInstance(DateFormat.SHORT, useThisLocale);
			((SimpleDateFormat)yearFormat).applyPattern("yyyy");
		}
	}

	/**
	 * The user grid settings take effect only when both frequency and multiplier are set.
	 * Otherwise both are computed from the span.
	 */
	private void calculateGridFrequency() {
		if ((userGridFrequency != null) && (userGridMultiplier != null)) {
			gridFrequency = userGridFrequency.intValue();
			gridMultiplier = userGridMultiplier.intValue();
			return;
		}

		double startData = datasets[0].getDataElementAt(0).getX(); // start of data in msecs since 1970
		double endData = ((Datum)datasets[0].getData().lastElement()).getX();
		// The grid span is the true distance from the first to the last timestamp, not bar width
		// times count, so gaps in the data widen it. The absolute value lets descending data work.
		long span = Math.abs((long)(endData - startData));

		if (span < (ONE_HOUR * 3)) {
			// we will display minutes
			gridFrequency = MINUTE_LABELS;

			if (span < (20 * 60 * 1000)) {
				gridMultiplier = 1;
			}
			else if (span < ONE_HOUR) {
				gridMultiplier = 5;
			}
			else if (span < TWO_HOURS) {
				gridMultiplier = 15;
			}
			else {
				gridMultiplier = 30;
			}
		}
		else if (span < (5L * ONE_DAY)) {
			gridFrequency = HOUR_LABELS;
			if (span < ONE_DAY) {
				gridMultiplier = 1;
			}
			else {
				gridMultiplier = 2;
			}
		}
		else if (span < (8L * 4 * 7 * ONE_DAY)) {
			gridFrequency = DAY_LABELS;

			if (span < (12L * 7 * ONE_DAY)) {
				gridMultiplier = 7;
			}
			else {
				gridMultiplier = 7 * 2;
				// This changes only labelCalendar, which every loop resets with setTime before
				// reading, so it has no lasting effect on output.
				labelCalendar.set(Calendar.DAY_OF_YEAR, 0);
			}
		}
		else if (span < (5L * 48 * 7 * ONE_DAY)) {
			gridFrequency = MONTH_LABELS;

			if (span < (3 * 12 * 14 * ONE_DAY)) {
				gridMultiplier = 1;
			}
			else if (span < (6 * 12 * 14 * ONE_DAY)) {
				gridMultiplier = 3;
			}
			else {
				gridMultiplier = 6;
			}
		}
		else {
			gridFrequency = YEAR_LABELS;

			if (span < (15L * 365 * ONE_DAY)) {
				gridMultiplier = 1;
			}
			else {
				gridMultiplier = 5;
			}
		}
	}

	/** Sets the format used for the axis labels that show an hour value. */
	public void setHourFormat(DateFormat format) {
		hourFormat = format;
	}

	private void calculateLabelFrequency() {

		// The same rule as for grids applies. A lone frequency or a lone multiplier is ignored.
		if ((userLabelFrequency != null) && (userLabelMultiplier != null)) {
			labelFrequency = userLabelFrequency.intValue();
			labelMultiplier = userLabelMultiplier.intValue();
			return;
		}

		int numberOfBars = datasets[0].getData().size();
		// Bar width is the gap between the first and second observations, as for ticks. The span
		// is that width times the count, e.g. a 1 hour gap over 30 bars gives 30 hours, which
		// falls in the daily branch.
		double oneBar = datasets[0].getDataElementAt(1).getX() - datasets[0].getDataElementAt(0).getX();
		double span = oneBar * numberOfBars;

		if (span < (ONE_HOUR * 3)) {
			// we will display minutes
			labelFrequency = MINUTE_LABELS;

			if (span < (20 * 60 * 1000)) {
				labelMultiplier = 1;
			}
			else if (span < ONE_HOUR) {
				labelMultiplier = 5;
			}
			else if (span < TWO_HOURS) {
				labelMultiplier = 15;
			}
			else {
				labelMultiplier = 30;
			}
		}
		else if (span < ONE_DAY) {
			labelFrequency = HOUR_LABELS;

			if (span < (ONE_DAY / 4)) {
				labelMultiplier = 1;
			}
			else if (span < (ONE_DAY / 2))
			{
				labelMultiplier = 2;
			}
			else {
				labelMultiplier = 4;
			}
		}
		else if (span < (8L * 4 * 7 * ONE_DAY)) {
			labelFrequency = DAY_LABELS;

			if (span < (7L * ONE_DAY)) {
				labelMultiplier = 1;
			}
			else if (span < ((7 * 2) * ONE_DAY))
			{
				labelMultiplier = 2;
			}
			else if (span < ((7 * 8) * ONE_DAY))
			{
				// weekly labels
				labelMultiplier = 7;
				labelCalendar.set(Calendar.DAY_OF_YEAR, 1);
			}
			else {
				labelMultiplier = 14;
				labelCalendar.set(Calendar.DAY_OF_YEAR, 0);
			}
		}
		else if (span < (5L * 48 * 7 * ONE_DAY)) {
			labelFrequency = MONTH_LABELS;

			if (span < (14 * 12 * ONE_DAY)) {
				labelMultiplier = 1;
			}
			else if (span < (42 * 12 * ONE_DAY)) {
				labelMultiplier = 2;
			}
			else if (span < (24 * 28 * ONE_DAY)) {
				labelMultiplier = 3;
			}
			else {
				labelMultiplier = 6;
			}
		}
		else {
			labelFrequency = YEAR_LABELS;

			if (span < (8L * 365 * ONE_DAY)) {
				labelMultiplier = 1;
			}
			else if (span < (15L * 365 * ONE_DAY)) {
				labelMultiplier = 2;
			}
			else {
				labelMultiplier = 5;
			}
		}
	}

	private void calculateTickFrequency() {
		if ((userTickFrequency != null) && (userTickMultiplier != null)) {
			tickFrequency = userTickFrequency.intValue();
			tickMultiplier = userTickMultiplier.intValue();
			return;
		}
		double startData = datasets[0].getDataElementAt(0).getX(); // start of data in msecs since 1970
		int numberOfBars = datasets[0].getData().size();
		// The bar width is the gap between the first and second observations, as for labels.
		double oneBar = datasets[0].getDataElementAt(1).getX() - startData;
		double span = oneBar * numberOfBars;

		if (span < (ONE_HOUR * 3)) {
			// we will display minutes
			tickFrequency = MINUTE_LABELS;

			if (span < HALF_HOUR) {
				tickMultiplier = 1;
			}
			// a tick every 5 minutes
			else if (span < ONE_HOUR) {
				tickMultiplier = 5;
			}
			// a tick every 15 minutes
			else if (span < TWO_HOURS) {
				tickMultiplier = 15;
			}
			// a tick every 30 minutes
			else {
				tickMultiplier = 30;
			}
		}
		else if (span < ONE_DAY) {
			tickFrequency = HOUR_LABELS;
			tickMultiplier = 1;
		}
		else if (span < (8L * 4 * 7 * ONE_DAY)) {
			tickFrequency = DAY_LABELS;

			if (span < (30L * ONE_DAY)) {
				tickMultiplier = 1;
			}
			// a tick every week
			else if (span < (12L * 7 * ONE_DAY)) {
				tickMultiplier = 7;
				labelCalendar.set(Calendar.DAY_OF_YEAR, 0);
			}
			// a tick every two weeks
			else {
				tickMultiplier = 14;
				labelCalendar.set(Calendar.DAY_OF_YEAR, 0);
			}
		}
		else if (span < (5L * 48 * 7 * ONE_DAY)) {
			tickFrequency = MONTH_LABELS;

			if (span < (3 * 12 * 14 * ONE_DAY)) {
				tickMultiplier = 1;
			}
			// a tick every quarter
			else if (span < (24 * 28 * ONE_DAY)) {
				tickMultiplier = 3;
			}
			// a tick every half year
			else {
				tickMultiplier = 6;
			}
		}
		else {
			tickFrequency = YEAR_LABELS;

			if (span < (8L * 365 * ONE_DAY)) {
				tickMultiplier = 1;
			}
			else if (span < (15L * 365 * ONE_DAY)) {
				tickMultiplier = 2;
			}
			else {
				tickMultiplier = 5;
			}
		}
	}

	/**
	 * This method sets the locale to be used by this class.
	 *
	 * @param    locale            The Locale to use for this class.
	 */
	public void setLocale(Locale locale) {
		userSpecLocale = locale;

		// for the formats to pick up the new locale user needs to
		// set them up again.
		setDefaultFormats();
	}

	/** Sets the format used for the axis labels that show a minute value. */
	public void setMinuteFormat(DateFormat format) {
		minuteFormat = format;
	}

	/** Sets the format used for the axis labels that show a month value. */
	public void setMonthFormat(DateFormat format) {
		monthFormat = format;
	}

	/**
	 * Sets whether grid intervals are drawn as alternating filled stripes
	 * instead of lines.
	 *
	 * @param    stripe                    true to draw stripes
	 */
	public void setStripeGrids(boolean stripe) {
		stripeGrids = stripe;
	}

	/** Sets the format used for the axis labels that show a year value. */
	public void setYearFormat(DateFormat format) {
		yearFormat = format;
	}

	/**
	 * Draws the axis labels.
	 *
	 * @param    g                    a graphics context
	 */
	protected void drawLabels(Graphics g) {
		g.setFont(getLabelFont());
		FontMetrics fm = g.getFontMetrics();
		g.setColor(getLabelColor());
		int longestLabel = 0;

		// getLabelAt keeps its dedup state in fields, so the state must be reset before each pass
		// over the data, or the first label would be compared with the last point of the previous
		// draw.
		previousLabel = UNDEFINED;
		previousWeek = UNDEFINED;

		startPoint = new Point((int)(globals.getMaxX() * plotarea.getLlX()),
				(int)(globals.getMaxY() * plotarea.getLlY()));
		int strBase = startPoint.y - 8;
		endPoint = new Point((int)(globals.getMaxX() * plotarea.getUrX()),
				(int)(globals.getMaxY() * plotarea.getUrY()));

		int lineHeight = fm.getMaxAscent() + 2;
		int labelAngle = getLabelAngle();
		Gc lineGc = getLineGc();
		int side = getSide();

		int i = 0;
		boolean staggerLabels = false;

		int numObservations = datasets[0].getData().size();

		// Observation i maps to x = i, and the range runs from -0.5 to n - 0.5, so each
		// observation sits centred in its own slot. This matches the bar scaling in scale().
		Transform t = new Transform(-0.5, 0.0, numObservations - 0.5, 100.0,
				startPoint.x, startPoint.y, endPoint.x, endPoint.y);

		int lastX = -1;

		ArrayList labels = new ArrayList();
		ArrayList locations = new ArrayList();

		for (i = 0; i < numObservations; i++) {
			String lab = getLabelAt(i);
			if (lab != null) {
				labels.add(lab);
				int whereX = t.point(i, 0.0).x;
				locations.add(new Integer(whereX));

				if (lastX == -1) {
					lastX = whereX + (fm.stringWidth(lab) / 2);
				}
				else {
					int wid = fm.stringWidth(lab);

					// If a label's left edge comes within 4 pixels of the previous label's right
					// edge, labels are staggered. One overlap staggers the whole row.
					if (lastX > (whereX - ((wid / 2) + 4))) {
						staggerLabels = true;
					}

					lastX = whereX + (wid / 2);
				}
			}
		}

		for (i = 0; i < labels.size(); i++) {
			String lab = (String)labels.get(i);
			int whereX = ((Integer)locations.get(i)).intValue();

			if ((labelAngle == 0) && staggerLabels) {
				// Odd-indexed labels are raised one line height, and only for horizontal labels.
				int base = strBase - (lineHeight * (i % 2));
				lineGc.drawSmartString(g, whereX, base, side, labelAngle, fm, lab);
			}
			else {
				lineGc.drawSmartString(g, whereX, strBase, side, labelAngle, fm, lab);
			}
		}

		if ((labelAngle == 0) && staggerLabels) {
			longestLabel = lineHeight * 2;
		}
		else {
			longestLabel = lineHeight;
		}

		// we draw only one row of labels if this is set to false.
		if (!showSecondRowLabels) {
			return;
		}

		strBase = strBase - longestLabel - 5;
		// The second row is dropped when it would rise above the top of the drawing area.
		if ((strBase - fm.getMaxAscent()) < 1) {
			return;
		}

		// for second label do not attempt to do any staggering
		previousLabel = UNDEFINED;
		previousWeek = UNDEFINED;

		// The second row reuses getLabelAt with a coarser unit, one level up at every unit. The
		// fields are restored at the end so the next draw sees the primary settings.
		int saveLabelMultiplier = labelMultiplier;
		labelMultiplier = 1;
		int saveLabelFrequency = labelFrequency;
		switch (labelFrequency) {
			case MINUTE_LABELS:
				labelFrequency = HOUR_LABELS;
				break;
			case HOUR_LABELS:
				labelFrequency = DAY_LABELS;
				break;
			case DAY_LABELS:
				labelFrequency = MONTH_LABELS;
				break;
			case MONTH_LABELS:
				labelFrequency = YEAR_LABELS;
				break;
			default:
				// Year labels have no coarser level, so the second row is skipped. labelFrequency
				// was never changed here, so only the multiplier needs restoring.
				labelMultiplier = saveLabelMultiplier;
				return; // there will be no more than two levels
		}

		// A user-set second row unit and multiplier replace the automatic choice only when both
		// are set.
		if ((userSecondLabelFrequency != null) && (userSecondLabelMultiplier != null)) {
			labelFrequency = userSecondLabelFrequency.intValue();
			labelMultiplier = userSecondLabelMultiplier.intValue();
		}

		for (i = 0; i < numObservations; i++) {
			String lab = getLabelAt(i);
			if (lab != null) {
				int whereX = t.point(i, 0.0).x;
				lineGc.drawSmartString(g, whereX, strBase, side, labelAngle, fm, lab);
			}
		}

		labelMultiplier = saveLabelMultiplier;
		labelFrequency = saveLabelFrequency;
	}

	/**
	 * Draws the Gridlines at set intervals on the Plotarea.
	 */
	protected void drawGrids(Graphics g) {
		startPoint = new Point((int)(globals.getMaxX() * plotarea.getLlX()),
				(int)(globals.getMaxY() * plotarea.getLlY()));
		endPoint = new Point((int)(globals.getMaxX() * plotarea.getUrX()),
				(int)(globals.getMaxY() * plotarea.getUrY()));

		Gc gridGc = getGridGc();

		int i = 0;

		int numObservations = datasets[0].getData().size();

		Transform t = new Transform(-0.5, 0.0, numObservations - 0.5, 100.0,
				startPoint.x, startPoint.y, endPoint.x, endPoint.y);

		ArrayList locations = new ArrayList();
		int previousItem = UNDEFINED;
		int previousWeek = UNDEFINED;

		for (i = 0; i < numObservations; i++) {
			Date tmpDate = new Date((long)(datasets[0].getDataElementAt(i).getX()));
			labelCalendar.setTime(tmpDate);
			// The same change-of-unit and modulo rules as getLabelAt apply, but without the
			// first-unit suppression, so grids can fall on the partial first unit.
			int thisItem = labelCalendar.get(gridFrequency);

			if (thisItem != previousItem) {
				previousItem = thisItem;
				boolean gridBreakHere = false;

				if (gridFrequency == DAY_LABELS) {
					int thisWeek = labelCalendar.get(Calendar.WEEK_OF_YEAR);

					if (thisWeek == previousWeek) {
						gridBreakHere = false;
					}
					else if ((thisWeek - previousWeek == (gridMultiplier / 7)) || (thisWeek < previousWeek) || (previousWeek == UNDEFINED)) {
						previousWeek = thisWeek;
						if ((previousWeek != UNDEFINED) && (thisItem != businessStartDay)) {
							gridBreakHere = true;
						}
					}
				}
				else {
					gridBreakHere = (thisItem % gridMultiplier) == 0;
				}

				if (gridBreakHere) {
					int whereX = t.point(i, 0.0).x;
					locations.add(new Integer(whereX));
				}
			}
		}

		if (stripeGrids) {
			// in case of gridlines stripes fill color can be black. We don't want that
			if (gridGc.getFillColor().equals(Color.BLACK)) {
				gridGc.setFillColor(gridGc.getLineColor());
			}

			Point startStripe = new Point(startPoint.x, startPoint.y);
			Point endStripe = new Point(startPoint.x, endPoint.y);

			for (i = 0; i < locations.size(); i++) {
				// for simplicity we calculate only fill rectangles that start from
				// gridline and then extend until the second gridline.

				// for every two striped grids we have a blank
				startStripe.x = endStripe.x;
				endStripe.x = ((Integer)locations.get(i)).intValue();
				if (i % 2 == 0) {
					gridGc.fillRect(g, startStripe, endStripe);
				}
			}

			// With an even number of breaks the final segment would be a filled one, so it is
			// filled through to the right edge.
			if (locations.size() % 2 == 0) {
				// we need one more extra one on the end
				gridGc.fillRect(g, new Point(endStripe.x, startStripe.y), endPoint);
			}
		}
		else {
			for (i = 0; i < locations.size(); i++) {
				int whereX = ((Integer)locations.get(i)).intValue();
				gridGc.drawLine(g, whereX, startPoint.y, whereX, endPoint.y);
			}
		}
	}

	/**
	 * Draws the Ticks at set intervals below the axis line
	 */
	protected void drawTicks(Graphics g) {
		startPoint = new Point((int)(globals.getMaxX() * plotarea.getLlX()),
				(int)(globals.getMaxY() * plotarea.getLlY()));
		endPoint = new Point((int)(globals.getMaxX() * plotarea.getUrX()),
				(int)(globals.getMaxY() * plotarea.getUrY()));

		Gc tickGc = getTickGc();

		int i = 0;

		int numObservations = datasets[0].getData().size();

		Transform t = new Transform(-0.5, 0.0, numObservations - 0.5, 100.0,
				startPoint.x, startPoint.y, endPoint.x, endPoint.y);

		ArrayList locations = new ArrayList();
		int previousItem = UNDEFINED;
		int previousWeek = UNDEFINED;

		for (i = 0; i < numObservations; i++) {
			Date tmpDate = new Date((long)(datasets[0].getDataElementAt(i).getX()));

			labelCalendar.setTime(tmpDate);

			int thisItem = labelCalendar.get(tickFrequency);

			if (thisItem != previousItem) {
				previousItem = thisItem;
				boolean tickHere = false;

				if (tickFrequency == DAY_LABELS) {
					int thisWeek = labelCalendar.get(Calendar.WEEK_OF_YEAR);

					if (thisWeek == previousWeek) {
						tickHere = false;
					}
					else if ((thisWeek - previousWeek == (tickMultiplier / 7)) || (thisWeek < previousWeek) || (previousWeek == UNDEFINED)) {
						previousWeek = thisWeek;
						if ((previousWeek != UNDEFINED) && (thisItem != businessStartDay)) {
							tickHere = true;
						}
					}
				}
				else {
					tickHere = (thisItem % tickMultiplier) == 0;
				}

				if (tickHere) {
					int whereX = t.point(i, 0.0).x;
					locations.add(new Integer(whereX));
				}
			}
		}

		int tickLength = getMajTickLength();

		for (i = 0; i < locations.size(); i++) {
			int whereX = ((Integer)locations.get(i)).intValue();
			tickGc.drawLine(g, whereX, startPoint.y, whereX, startPoint.y - tickLength);
		}
	}

	/**
	 * Translates a step on the axis to a pixel position in the Plotarea,
	 * shifted by half an increment when bar scaling is in effect.
	 */
	protected int whereOnAxis(int whichStep, int whichElement) {
		if (getBarScaling()) {
			// With bar scaling, positions move half an increment right so that values sit mid-slot
			// rather than on slot edges.
			return (int)(super.whereOnAxis(whichStep, whichElement) + (increment * 0.5));
		}
		else {
			return super.whereOnAxis(whichStep, whichElement);
		}
	}

	/** Returns the day of the week the business week starts. */
	public int getBusinessStartDay() {
		return businessStartDay;
	}

	/** returns the hour format */
	public DateFormat getHourFormat() {
		return hourFormat;
	}

	/** returns the minute format */
	public DateFormat getMinuteFormat() {
		return minuteFormat;
	}

	/** returns the month format */
	public DateFormat getMonthFormat() {
		return monthFormat;
	}

	/** returns view status of second row labels */
	public boolean getShowSecondRowLabels() {
		return showSecondRowLabels;
	}

	/** returns the user-set grid frequency (one of MINUTE_LABELS, HOUR_LABELS, DAY_LABELS, etc.), or null */
	public Integer getGridFrequency() {
		return userGridFrequency;
	}

	/** returns the user-set grid multiplier, or null */
	public Integer getGridMultiplier() {
		return userGridMultiplier;
	}

	/** returns the user-set label frequency (one of MINUTE_LABELS, HOUR_LABELS, DAY_LABELS, etc.), or null */
	public Integer getLabelFrequency() {
		return userLabelFrequency;
	}

	/** returns the user-set label multiplier, or null */
	public Integer getLabelMultiplier() {
		return userLabelMultiplier;
	}

	/** returns the user-set tick frequency (one of MINUTE_LABELS, HOUR_LABELS, DAY_LABELS, etc.), or null */
	public Integer getTickFrequency() {
		return userTickFrequency;
	}

	/** returns the user-set tick multiplier, or null */
	public Integer getTickMultiplier() {
		return userTickMultiplier;
	}

	/** returns the year format */
	public DateFormat getYearFormat() {
		return yearFormat;
	}

	/** Sets the day of the week the business week starts. use Calendar.MONDAY, Calendar.TUESDAY, etc. Default is Calendar.MONDAY */
	public void setBusinessStartDay(int day) {
		businessStartDay = day;
	}

	/** use the label constants of this class, e.g. DAY_LABELS */
	public void setSecondLabelFrequency(Integer frequency) {
		userSecondLabelFrequency = frequency;
	}

	/** use an integer multiplier for the second row label frequency */
	public void setSecondLabelMultiplier(Integer multiplier) {
		userSecondLabelMultiplier = multiplier;
	}

	/** set to false if only one row of labels is desired */
	public void setShowSecondRowLabels(boolean show) {
		showSecondRowLabels = show;
	}

	/** use the label constants of this class, e.g. DAY_LABELS */
	public void setGridFrequency(Integer frequency) {
		userGridFrequency = frequency;
	}

	/** use an integer multiplier for the frequency used eg, 4 for 4 things like minute, week, month, etc. */
	public void setGridMultiplier(Integer multiplier) {
		userGridMultiplier = multiplier;
	}

	/** use the label constants of this class, e.g. DAY_LABELS */
	public void setLabelFrequency(Integer frequency) {
		userLabelFrequency = frequency;
	}

	/** use an integer multiplier for the frequency used eg, 4 for 4 things like minute, week, month, etc. */
	public void setLabelMultiplier(Integer multiplier) {
		userLabelMultiplier = multiplier;
	}

	/** use the label constants of this class, e.g. DAY_LABELS */
	public void setTickFrequency(Integer frequency) {
		userTickFrequency = frequency;
	}

	/** use an integer multiplier for the frequency used eg, 4 for 4 things like minute, week, month, etc. */
	public void setTickMultiplier(Integer multiplier) {
		userTickMultiplier = multiplier;
	}
}
