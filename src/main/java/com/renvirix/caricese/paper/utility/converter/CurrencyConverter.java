package com.renvirix.caricese.paper.utility.converter;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyConverter {

	public static String toString(BigDecimal currency) {
		if (currency == null) {
			return null;
		}
		// The Italian locale formats with "." for thousands and "," for decimals plus a euro sign;
		// the sign and spaces, no-break space included, are stripped, e.g. 1234.5 gives "1.234,50".
		return NumberFormat.getCurrencyInstance(Locale.ITALY).format(currency).replaceAll("['\u20ac \u00a0']", "");
	}

	/**
	 * Reads the Italian format back: "1.234,50" gives 1234.50. A value with a dot as the decimal
	 * separator loses it, e.g. "12.5" gives 125.
	 */
	public static BigDecimal toCurrency(String currency) throws Exception {
		if (currency == null) {
			return null;
		}
		currency = currency.trim();
		if (currency.isEmpty()) {
			return null;
		}
		try {
			String val = currency;
			val = val.replaceAll("\\.", ""); // tolgo punti (separatori migliaia)
			val = val.replaceAll(",", "."); // sostituisco la virgola (separatore decimali)
			return new BigDecimal(val);
		} catch (Exception e) {
			throw new Exception("Conversione importo '" + currency + "' fallita", e);
		}
	}

}
