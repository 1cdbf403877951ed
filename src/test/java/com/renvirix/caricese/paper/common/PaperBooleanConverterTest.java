/*
 * Checks how PaperBooleanConverter reads yes/no words: true words such as "Y", "yes" or " si " are
 * trimmed and matched without regard to case; toStr writes S or N. An unknown word makes valueOf
 * throw a ParseException while strToBoolean returns false; null gives null from valueOf and false
 * from strToBoolean.
 */
package com.renvirix.caricese.paper.common;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class PaperBooleanConverterTest {

	@Test
	void paroleVereEFalse() throws Exception {
		for (String s : new String[] { "1", "Y", "t", "S", "v", "yes", "TRUE", " si ", "vero", "ok" }) {
			assertTrue(PaperBooleanConverter.valueOf(s), s);
			assertTrue(PaperBooleanConverter.strToBoolean(s), s);
		}
		for (String s : new String[] { "0", "n", "F", "no", "false", "Falso" }) {
			assertFalse(PaperBooleanConverter.valueOf(s), s);
			assertFalse(PaperBooleanConverter.strToBool(s), s);
		}
		assertEquals("S", PaperBooleanConverter.toStr(true));
		assertEquals("N", PaperBooleanConverter.toStr(false));
	}

	@Test
	void parolaSconosciutaENull() throws Exception {
		assertThrows(ParseException.class, () -> PaperBooleanConverter.valueOf("forse"));
		assertFalse(PaperBooleanConverter.strToBoolean("forse"));
		assertNull(PaperBooleanConverter.valueOf(null));
		assertFalse(PaperBooleanConverter.strToBoolean(null));
	}
}
