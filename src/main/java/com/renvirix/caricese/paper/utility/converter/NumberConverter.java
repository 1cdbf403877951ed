/*
 * Unboxes Byte, Integer and Long into byte, int or long, returning the target type's MIN_VALUE for
 * null, so a real MIN_VALUE input cannot be told apart from null.
 */
package com.renvirix.caricese.paper.utility.converter;

public class NumberConverter {

	public static byte toByte(Byte val) {
		return val == null ? Byte.MIN_VALUE : val.byteValue();
	}

	public static byte toByte(Integer val) {
		// Narrowing keeps only the low bits, e.g. Integer 300 becomes byte 44 and Integer 200
		// becomes -56.
		return val == null ? Byte.MIN_VALUE : val.byteValue();
	}

	public static byte toByte(Long val) {
		return val == null ? Byte.MIN_VALUE : val.byteValue();
	}

	public static int toInt(Byte val) {
		return val == null ? Integer.MIN_VALUE : val.intValue();
	}

	public static int toInt(Integer val) {
		return val == null ? Integer.MIN_VALUE : val.intValue();
	}

	public static int toInt(Long val) {
		return val == null ? Integer.MIN_VALUE : val.intValue();
	}

	public static long toLong(Byte val) {
		return val == null ? Long.MIN_VALUE : val.longValue();
	}

	public static long toLong(Integer val) {
		return val == null ? Long.MIN_VALUE : val.longValue();
	}

	public static long toLong(Long val) {
		return val == null ? Long.MIN_VALUE : val.longValue();
	}
	
}
