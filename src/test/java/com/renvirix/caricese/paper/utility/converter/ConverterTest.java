/*
 * Checks the converters for money, dates, numbers and lists, and the working-day calendar. Money
 * uses the Italian format, with a dot for thousands and a comma for decimals. Date helpers number
 * months from 1 and treat the end of a day as the next midnight. The time-zone test switches the
 * JVM-wide default and always restores it.
 */
package com.renvirix.caricese.paper.utility.converter;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class ConverterTest {

	@Test
	void valuta() throws Exception {
		// 1234.5 is written with a thousands dot and always two decimals: "1.234,50".
		assertEquals("1.234,50", CurrencyConverter.toString(new BigDecimal("1234.5")));
		// The result has scale 2; BigDecimal.equals compares scale too, so "1234.5" would not
		// match.
		assertEquals(new BigDecimal("1234.50"), CurrencyConverter.toCurrency(" 1.234,50 "));
		assertNull(CurrencyConverter.toString(null));
		assertNull(CurrencyConverter.toCurrency(" "));
		assertThrows(Exception.class, () -> CurrencyConverter.toCurrency("12,3,4"));
	}

	@Test
	void date() throws Exception {
		Date d = DateUtils.getDateFromStringData("25/12/2019 15:30", "dd/MM/yyyy HH:mm");
		assertEquals("20191225 15:30:00", DateUtils.getStringYYYYMMDDHHMMSS(d));
		assertEquals("25/12/2019 00:00", DateUtils.getString(DateUtils.getStartOfDay(d), "dd/MM/yyyy HH:mm"));
		// End of day is the following midnight, not 23:59:59.
		assertEquals("26/12/2019 00:00", DateUtils.getString(DateUtils.getEndOfDay(d), "dd/MM/yyyy HH:mm"));
		// Month 12 means December: getCalendar counts months from 1, unlike the Calendar
		// constants.
		assertEquals("20191225", DateUtils.getStringYYYYMMDD(DateUtils.getCalendar(2019, 12, 25)));
		// 25/12/2019 plus 7 days crosses the year boundary to 01/01/2020; getString without a
		// pattern writes dd/MM/yyyy.
		assertEquals("01/01/2020", DateUtils.getString(DateUtils.addDays(d, 7)));
		assertEquals("20191225", DateUtils.getDateYYYYMMGGFromString("25/12/2019", "/"));
		// Input that does not split into three parts, or null, yields an empty string rather than
		// an exception.
		assertEquals("", DateUtils.getDateYYYYMMGGFromString("25/12", "/"));
		assertEquals("", DateUtils.getDateYYYYMMGGFromString(null, "/"));
		assertNull(DateUtils.getDateFromStringData(null, "dd/MM/yyyy"));
		assertTrue(DateUtils.isOggi(new Date()));
		assertTrue(DateUtils.isOggi(Calendar.getInstance()));
		assertFalse(DateUtils.isOggi(DateUtils.getDomani(new Date())));
	}

	@Test
	void fineGiornoColCambioOra() throws Exception {
		TimeZone zona = TimeZone.getDefault();
		// The default zone is global to the JVM, so it is saved first and restored in finally to
		// keep other tests unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
		try {
			// This day lasts 25 hours in Rome, as clocks go back; adding a fixed 24 hours to its
			// start would give 23:00 of the same day instead of the next midnight.
			assertEquals("28/10/2019 00:00", DateUtils.getString(DateUtils.getEndOfDay(DateUtils.getDateFromStringData("27/10/2019 00:30", "dd/MM/yyyy HH:mm")), "dd/MM/yyyy HH:mm"));
			// Starts half an hour before the night clocks go forward; the next midnight still
			// exists, since the jump happens later that night.
			assertEquals("31/03/2019 00:00", DateUtils.getString(DateUtils.getEndOfDay(DateUtils.getDateFromStringData("30/03/2019 23:30", "dd/MM/yyyy HH:mm")), "dd/MM/yyyy HH:mm"));
		} finally {
			TimeZone.setDefault(zona);
		}
	}

	@Test
	void numeriNull() {
		// Null maps to the target type's MIN_VALUE, not to zero or an exception.
		assertEquals(Byte.MIN_VALUE, NumberConverter.toByte((Integer) null));
		assertEquals(Integer.MIN_VALUE, NumberConverter.toInt((Long) null));
		assertEquals(Long.MIN_VALUE, NumberConverter.toLong((Byte) null));
		assertEquals(7, NumberConverter.toInt(Long.valueOf(7)));
	}

	@Test
	void stringhe() {
		// Null elements are written as "null", and the default separator is a comma followed by a
		// space.
		assertEquals("1, null, 3", StringUtilsOLD.toString(Arrays.asList(1, null, 3)));
		assertEquals("1;2", StringUtilsOLD.toString(Arrays.asList(1, 2), ";"));
		assertEquals("", StringUtilsOLD.toString(Arrays.asList()));
	}

	@Test
	void giorniLavorativi() {
		assertTrue(WorkingDay.isFestive(DateUtils.getCalendar(2019, 12, 25)));
		// Easter Monday moves every year, so it must be computed from the Easter date, not looked
		// up as a fixed day.
		assertTrue(WorkingDay.isFestive(DateUtils.getCalendar(2019, 4, 22)), "lunedi' dell'Angelo");
		assertFalse(WorkingDay.isFestive(DateUtils.getCalendar(2018, 4, 23)), "lunedi' qualsiasi");
		assertTrue(WorkingDay.isEaster(DateUtils.getCalendar(2008, 3, 23)));
		assertTrue(WorkingDay.isFestive(DateUtils.getCalendar(2019, 3, 10)), "domenica");
		assertTrue(WorkingDay.isWorkingDay(DateUtils.getCalendar(2019, 3, 11)));
		assertFalse(WorkingDay.isWorkingDay(DateUtils.getCalendar(2019, 3, 9)), "sabato");
		// The true flag makes Saturday count as a working day.
		assertTrue(WorkingDay.isWorkingDay(DateUtils.getCalendar(2019, 3, 9), true));
		// Per the assertion messages these dates lie outside a table; Easter Monday must still be
		// festive and the following Monday a working day.
		assertTrue(WorkingDay.isFestive(DateUtils.getCalendar(2026, 4, 6)), "lunedi' dell'Angelo fuori tabella");
		assertTrue(WorkingDay.isWorkingDay(DateUtils.getCalendar(2026, 4, 13)), "lunedi' fuori tabella");
	}
}
