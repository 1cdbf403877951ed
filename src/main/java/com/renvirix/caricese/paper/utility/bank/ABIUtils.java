/*
 * Converts ABI bank codes between numbers and five-character zero-padded text. parse and the
 * numeric format overloads enforce the range 0–99999, while format(String) only trims, checks
 * length and pads.
 */
package com.renvirix.caricese.paper.utility.bank;

public class ABIUtils {

	public static int parse(String val) throws Exception {
		int result;
		try {
			// Non-numeric text and out-of-range values both end in the same checked Exception;
			// e.g. "-1" parses here but fails the range check below.
			result = Integer.parseInt(val);
		} catch (Exception e) {
			throw new Exception("ABI '" + val + "' non valido");
		}
		if (result < 0 || result > 99999) {
			throw new Exception("ABI '" + val + "' non valido");
		}
		return result;
	}

	public static String format(int value) {
		if (value < 0 || value > 99999) {
			throw new IllegalArgumentException("ABI " + value + " non valido");
		}
		return String.format("%05d", value);
	}

	public static String format(Integer val) {
		if (val == null) {
			throw new IllegalArgumentException("ABI is null");
		}
		if (val < 0 || val > 99999) {
			throw new IllegalArgumentException("ABI " + val + " non valido");
		}
		return String.format("%05d", val);
	}

	public static String format(Long val) {
		if (val == null) {
			throw new IllegalArgumentException("ABI is null");
		}
		if (val < 0 || val > 99999L) {
			throw new IllegalArgumentException("ABI " + val + " non valido");
		}
		return String.format("%05d", val);
	}

	public static String format(String val) {
		if (val == null) {
			throw new IllegalArgumentException("ABI is null");
		}

		// Only length is checked, not digits: " 12 " becomes "00012", and an empty string falls
		// through every branch and is returned empty.
		String abi = val.trim();
		int len = abi.length();
		if (len > 5) {
			throw new IllegalArgumentException("ABI '" + abi + "' troppo lungo");
		} else if (len == 1) {
			return "0000" + abi;
		} else if (len == 2) {
			return "000" + abi;
		} else if (len == 3) {
			return "00" + abi;
		} else if (len == 4) {
			return "0" + abi;
		}
		return abi;
	}

}
