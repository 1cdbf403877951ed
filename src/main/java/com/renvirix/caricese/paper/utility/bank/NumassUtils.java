/*
 * Parses a number into a long, rejecting non-numeric text and values outside 0–99999999999, that
 * is more than eleven digits, with a checked Exception.
 */
package com.renvirix.caricese.paper.utility.bank;

public class NumassUtils {

	public static long parse(String val) throws Exception {
		long result;
		try {
			result = Long.parseLong(val);
		} catch (Exception e) {
			throw new Exception("Numero assegno '" + val + "' non valido");
		}
		if (result < 0 || result > 99999999999L) {
			throw new Exception("Numero assegno '" + val + "' non valido");
		}
		return result;
	}

}
