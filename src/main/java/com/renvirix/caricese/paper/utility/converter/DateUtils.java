/*
 * Provides Date and Calendar helpers built on SimpleDateFormat patterns and the default Calendar,
 * so results follow the JVM's default time zone and locale. Day boundaries are found by formatting
 * to "dd/MM/yyyy" and parsing back, which drops the time of day. The getString overloads return
 * null for null input, and the isOggi overloads compare yyyyMMdd text against today.
 */
package com.renvirix.caricese.paper.utility.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	/**
	 * Restituisce la data a mezzanotte
	 * 
	 * @param date
	 * @return
	 */
	public static Date getStartOfDay(Date date) {
		try {
			// A null date formats to null, which getDateFromStringData returns unchanged, so null
			// in gives null out.
			String dataStr = DateUtils.getString(date);
			return DateUtils.getDateFromStringData(dataStr, "dd/MM/yyyy");
		} catch (ParseException e) {
			return null; // cosi non succede
		}
	}

	/**
	 * Restituisce la mezzanotte del giorno successivo
	 * 
	 * @param data
	 * @return
	 */
	public static Date getEndOfDay(Date data) {
		try {
			// Adds one day first and then truncates, so the result is midnight at the start of the
			// following day.
			Date date = getDomani(data);
			String dataStr = DateUtils.getString(date);
			return DateUtils.getDateFromStringData(dataStr, "dd/MM/yyyy");
		} catch (ParseException e) {
			return null; // cosi non succede
		}
	}

	public static Date getDate(int year, int month, int day) {
		return new Date(getCalendar(year, month, day).getTimeInMillis());
	}

	public static Calendar getCalendar(int year, int month, int day) {
		Calendar val = Calendar.getInstance();
		val.set(Calendar.YEAR, year);
		// month is 1-based here and converted to Calendar's 0-based MONTH, so 1 means January.
		val.set(Calendar.MONTH, month - 1);
		val.set(Calendar.DAY_OF_MONTH, day);
		val.set(Calendar.HOUR_OF_DAY, 0);
		val.set(Calendar.MINUTE, 0);
		val.set(Calendar.SECOND, 0);
		return val;
	}

	public static Date convertCalendarToDate(Calendar cal) {
		if (cal == null) {
			return null;
		}
		return new Date(cal.getTimeInMillis());
	}

	public static Calendar convertDateToCalendar(Date date) {
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static Calendar getCalendarFromStringData(String data, String format) throws ParseException {
		return convertDateToCalendar(getDateFromStringData(data, format));
	}

	public static Date getDateFromStringData(String val, String format) throws ParseException {
		if (val == null) {
			return null;
		}
		// Parsing throws ParseException when the text does not match format; null text is returned
		// as null instead.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.parse(val);
	}

	public static String getStringYYYYMMDD(Calendar data) {
		return getString(data, "yyyyMMdd");
	}

	public static String getStringYYYYMMDD(Date data) {
		return getString(data, "yyyyMMdd");
	}

	public static String getStringYYYYMMDDHHMMSS(Calendar data) {
		return getString(data, "yyyyMMdd HH:mm:ss");
	}

	public static String getStringHHMM(Calendar data) {
		return getString(data, "HH:mm");
	}

	public static String getStringHHMM(Date data) {
		return getString(data, "HH:mm");
	}

	public static String getStringYYYYMMDDHHMMSS(Date data) {
		return getString(data, "yyyyMMdd HH:mm:ss");
	}

	public static String getString(Calendar data) {
		return getString(data, "dd/MM/yyyy");
	}

	public static String getString(Calendar val, String format) {
		if (val == null) {
			return null;
		}
		SimpleDateFormat simpleformat = new SimpleDateFormat(format);
		return simpleformat.format(val.getTime());
	}

	public static String getString(Date data) {
		return getString(data, "dd/MM/yyyy");
	}

	public static String getString(Date val, String format) {
		if (val == null) {
			return null;
		}
		SimpleDateFormat simpleformat = new SimpleDateFormat(format);
		return simpleformat.format(val);
	}

	public static Date getDateFromTime(long time) {
		Date val = new Date();
		val.setTime(time);
		return val;
	}

	public static Date getDateFromTime(String timestr) {
		// Expects epoch milliseconds as decimal text; Long.parseLong throws NumberFormatException
		// otherwise.
		return getDateFromTime(Long.parseLong(timestr));
	}

	public static Date getDomani(Date dataDa) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dataDa);
		// Calendar.add rolls over month and year ends, e.g. the last day of a month moves to the
		// first of the next.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	public static String getDateYYYYMMGGFromString(String data, String separator) {
		if (data != null && !data.isEmpty()) {
			// separator is a regular expression for String.split, so a literal "." must be
			// escaped. With exactly three parts the order is reversed, e.g. "a-b-c" with "-" gives
			// "cba", and anything else gives "".
			String[] elements = data.split(separator);
			if (elements.length == 3) {
				return String.format("%s%s%s", elements[2], elements[1], elements[0]);
			}
		}
		return "";
	}
	
	public static boolean isOggi(Calendar date) throws ParseException {
		return isOggi(getStringYYYYMMDD(date));
	}

	public static boolean isOggi(Date date) throws ParseException {
		return isOggi(getStringYYYYMMDD(date));
	}

	public static boolean isOggi(String data) throws ParseException {
		String dataOggi=getStringYYYYMMDD(new Date());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	    // Today's date is formatted and parsed back so both sides are midnight in the same zone
	    // and compare equal only on the same calendar day.
	    Date date1 = sdf.parse(dataOggi);
	    Date date2 = sdf.parse(data);
	    if (date1.compareTo(date2) == 0) {
	       return true;
	    }
	    return false;
	}
	
}
