/*
 * Converts free-text flags in several languages to booleans and back, with a strict parser that
 * rejects unknown text and a lenient one that maps it to false.
 */
package com.renvirix.caricese.paper.common;

import java.text.ParseException;

public class PaperBooleanConverter
{
	/**
	 * Strict parse: null stays null, and the trimmed, lower-cased text must be in one of the two
	 * word lists, so ' YES ' gives TRUE and 'maybe' throws.
	 */
	public static Boolean valueOf(String str) throws ParseException
	{
		if (str == null)
			return null;

		// T e' un valore valido per il boolean {true}
		String strm = str.trim().toLowerCase();
		if ("1".equals(strm)
				|| "y".equals(strm)
				|| "t".equals(strm)
				|| "s".equals(strm)
				|| "v".equals(strm)
				|| "yes".equals(strm)
				|| "true".equals(strm)
				|| "si".equals(strm)
				|| "vero".equals(strm)
				|| "ok".equals(strm))
		{
			return Boolean.TRUE;
		}
		if ("0".equals(strm)
				|| "n".equals(strm)
				|| "f".equals(strm)
				|| "no".equals(strm)
				|| "false".equals(strm)
				|| "falso".equals(strm))
		{
			return Boolean.FALSE;
		}

		throw new ParseException("Valore '"+str+"' non boolean", 0);
	}


	/**
	 * Autoboxes the lenient result, so null input yields FALSE rather than null, unlike valueOf.
	 */
	public static Boolean strToBool(String str)
	{
		return strToBoolean(str);
	}
	
	
	/**
	 * Lenient parse: only the true word list counts, so null, empty or unknown text is false.
	 */
	public static boolean strToBoolean(String str)
	{
		if(str == null)
			return false;
		
		// T e' un valore valido per il boolean {true}
		String strm = str.trim().toLowerCase();
		if ("1".equals(strm)
				|| "y".equals(strm)
				|| "t".equals(strm)
				|| "s".equals(strm)
				|| "v".equals(strm)
				|| "yes".equals(strm)
				|| "true".equals(strm)
				|| "si".equals(strm)
				|| "vero".equals(strm)
				|| "ok".equals(strm))
		{
			return true;
		}

		return false;
	}
	

	public static String toStr(boolean value)
	{
		// Writes the single-letter form, which both parsers read back to the same value.
		return value ? "S" : "N";
	}
}
