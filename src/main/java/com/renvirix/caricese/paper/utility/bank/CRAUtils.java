/*
 * Interprets CRA values as optional longs where null, blank and zero all mean no value, and
 * generates synthetic CRAs from the clock. isNull and parse share that rule, and
 * calcolaCraInventato stands apart from them.
 */
package com.renvirix.caricese.paper.utility.bank;

import java.util.Date;

public class CRAUtils {

	/**
	 * @param cra
	 * @return true se nullo
	 */
	public static boolean isNull(String cra) {
		if (cra == null)
			return true;
		cra = cra.trim();
		if (cra.isEmpty())
			return true;
		try {
			if (Long.parseLong(cra) == 0L)
				return true;
		} catch (NumberFormatException e) {
			// Non-numeric text counts as a present value, so isNull("ABC") is false.
			return false;
		}
		return false;
	}

	public static Long parse(String cra) throws NumberFormatException {
		return parse(cra, true);
	}

	/**
	 * @param cra
	 * @param allowNull
	 * @return Long o null
	 * @throws NumberFormatException
	 */
	public static Long parse(String cra, boolean allowNull) throws NumberFormatException {
		if (cra == null) {
			if (allowNull)
				return null;
			else
				throw new NumberFormatException("CRA '" + cra + "' non corretto");
		}
		cra = cra.trim();
		// allowNull only matters for a null reference: a blank or zero input returns null even
		// when allowNull is false.
		if (cra.isEmpty())
			return null;
		try {
			Long val = Long.valueOf(cra);
			return val != 0L ? val : null;
		} catch (Exception e) {
			throw new NumberFormatException("CRA '" + cra + "' non corretto");
		}
	}

	public static String calcolaCraInventato() {
		try {
			// attesa per ottenere un timestamp diverso ad ogni chiamata
			Thread.sleep(1L);
			// %013d pads the epoch milliseconds to 13 digits after "C", e.g. 123456789 gives
			// "C0000123456789".
			long time = new Date().getTime();
			return String.format("C%013d", time);
		} catch (Exception e) {
			throw new RuntimeException("Errore calcolo nuovo CRA", e);
		}
	}

}
