/*
 * Does the same conversions for CAB codes: parse rejects non-numbers and values outside 0–99999,
 * while every format overload funnels into format(String), which trims and left-pads to five
 * characters.
 */
package com.renvirix.caricese.paper.utility.bank;

public class CABUtils {

	public static int parse(String val) throws Exception {
		int result;
		try {
			result = Integer.parseInt(val);
		} catch (Exception e) {
			throw new Exception("CAB '" + val + "' non valido");
		}
		if (result < 0 || result > 99999) {
			throw new Exception("CAB '" + val + "' non valido");
		}
		return result;
	}

	public static String format(int val) {
		// Going through the string form means numbers of six or more digits throw
		// IllegalArgumentException from the length check.
		return format(String.valueOf(val));
	}

	public static String format(Integer val) {
		if (val == null) {
			throw new IllegalArgumentException("CAB is null");
		}
		return format(val.toString());
	}

	public static String format(String val) {
		if (val == null) {
			throw new IllegalArgumentException("CAB is null");
		}

		// Trimming first means surrounding spaces do not count toward the five-character limit.
		String cab = val.trim();
		int len = cab.length();
		if (len > 5) {
			throw new IllegalArgumentException("CAB '" + cab + "' troppo lungo");
		} else if (len == 1) {
			return "0000" + cab;
		} else if (len == 2) {
			return "000" + cab;
		} else if (len == 3) {
			return "00" + cab;
		} else if (len == 4) {
			return "0" + cab;
		}
		return cab;
	}

}
