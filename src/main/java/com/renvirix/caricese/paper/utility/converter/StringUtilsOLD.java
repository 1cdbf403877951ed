/*
 * Joins a list of Integers into one string with a separator, ", " by default, writing null
 * elements as "null"; e.g. [1, null, 3] gives "1, null, 3" and an empty list gives "".
 */
package com.renvirix.caricese.paper.utility.converter;

import java.util.List;

public class StringUtilsOLD {
	public static String toString(List<Integer> values) {
		return toString(values, ", ");
	}

	public static String toString(List<Integer> values, String sep) {
		StringBuilder result = new StringBuilder();
		for (Integer val : values) {
			if (result.length() > 0) {
				result.append(sep);
			}
			result.append(val != null ? val.toString() : "null");
		}
		return result.toString();
	}
}
