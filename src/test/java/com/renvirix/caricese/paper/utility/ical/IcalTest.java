/*
 * Checks the recurrence rule helper and the event utilities. IcalUtility classifies weekly,
 * month-end, year-end and quarterly rules and lists the weekdays of a weekly rule. The weekday
 * event is written to iCalendar text and read back. The test then asks which times it fires on
 * chosen days and whether a given moment falls inside its window. Dates are taken a week or more
 * ahead so the tests do not depend on today's date or time.
 */
package com.renvirix.caricese.paper.utility.ical;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fortuna.ical4j.model.component.VEvent;

class IcalTest {

	@Test
	void regole() throws Exception {
		IcalUtility settimanale = new IcalUtility("FREQ=WEEKLY;BYDAY=SU,TU,TH,SA,MO,WE,FR");
		assertTrue(settimanale.isWeekly());
		// BYDAY codes are turned into Italian abbreviations in the order they appear in the rule,
		// not sorted by weekday.
		assertEquals(Arrays.asList("DO", "MA", "GI", "SA", "LU", "ME", "VE"), settimanale.getDaysList());
		IcalUtility fineMese = new IcalUtility("FREQ=MONTHLY;BYMONTHDAY=-1");
		assertTrue(fineMese.isEndOfMonth());
		assertFalse(fineMese.isEndOfYear() || fineMese.isWeekly() || fineMese.isQuarter());
		// A yearly rule on the last day of December counts as year-end but not as month-end.
		IcalUtility fineAnno = new IcalUtility("FREQ=YEARLY;BYMONTH=12;BYMONTHDAY=-1");
		assertTrue(fineAnno.isEndOfYear());
		assertFalse(fineAnno.isEndOfMonth());
		// Monthly with an interval of 3 counts as quarterly, even without a day of month.
		IcalUtility trimestre = new IcalUtility("FREQ=MONTHLY;INTERVAL=3");
		assertTrue(trimestre.isQuarter());
		assertFalse(trimestre.isEndOfMonth());
		assertThrows(IllegalArgumentException.class, () -> new IcalUtility(""));
		// An unreadable UNTIL value fails with ParseException while the rule is built.
		assertThrows(ParseException.class, () -> new IcalUtility("FREQ=WEEKLY;UNTIL=domani"));
	}

	// Il primo giorno della settimana indicata (Calendar.MONDAY...) tra 8 e 14 giorni da oggi, alle h:m
	static Calendar prossimo(int giorno, int h, int m) {
		Calendar c = Calendar.getInstance();
		// Starting 8 days ahead and stepping at most six more keeps every result 8 to 14 days in
		// the future.
		c.add(Calendar.DATE, 8);
		while (c.get(Calendar.DAY_OF_WEEK) != giorno)
			c.add(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		return c;
	}

	@Test
	void eventoNeiGiorniFeriali() throws Exception {
		VEvent evento = VEventUtils.buildEventoGiorniFeriali(9, 30, "Import flussi");
		// The event is wrapped in a calendar, written as text and read back, so the checks below
		// run on the parsed copy.
		String ical = VEventUtils.getCalendarInstance(evento).toString();
		assertTrue(ical.contains("RRULE:FREQ=WEEKLY"));
		VEvent letto = VEventUtils.extractVEventFromICal(ical);
		assertEquals("Import flussi", letto.getSummary().getValue());

		// Noon is passed but only the date counts: the result is the single 9:30 occurrence of
		// that Monday.
		List<Date> lunedi = VEventUtils.calcolaSchedulazioniDelGiorno(letto, prossimo(Calendar.MONDAY, 12, 0));
		assertEquals(1, lunedi.size());
		Calendar ora = Calendar.getInstance();
		ora.setTime(lunedi.get(0));
		assertEquals(9, ora.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, ora.get(Calendar.MINUTE));
		assertEquals(prossimo(Calendar.MONDAY, 0, 0).get(Calendar.DAY_OF_YEAR), ora.get(Calendar.DAY_OF_YEAR));
		// Saturday, passed as a Date, and Sunday, passed as a Calendar, both give no occurrences,
		// as the event repeats only on weekdays.
		assertTrue(VEventUtils.calcolaSchedulazioniDelGiorno(letto, prossimo(Calendar.SATURDAY, 9, 30).getTime()).isEmpty());
		assertTrue(VEventUtils.calcolaSchedulazioniDelGiorno(letto, prossimo(Calendar.SUNDAY, 9, 30)).isEmpty());

		// With a tolerance of 5, 9:34 is 4 minutes after the 9:30 start and passes, while 9:36 is
		// 6 minutes after and fails.
		assertTrue(VEventUtils.verificaScheduazione(letto, prossimo(Calendar.WEDNESDAY, 9, 34), 5));
		assertFalse(VEventUtils.verificaScheduazione(letto, prossimo(Calendar.WEDNESDAY, 9, 36), 5));
		// 9:29 is before the occurrence, so the window extends only after the start time.
		assertFalse(VEventUtils.verificaScheduazione(letto, prossimo(Calendar.WEDNESDAY, 9, 29), 5));
		assertFalse(VEventUtils.verificaScheduazione(letto, prossimo(Calendar.SATURDAY, 9, 31), 5));
		// 10:00 is 30 minutes after the start, inside a tolerance of 40000.
		assertTrue(VEventUtils.verificaScheduazione(letto, prossimo(Calendar.WEDNESDAY, 10, 0), 40000));
	}

	@Test
	void calendariEDescrizioniNonValidi() {
		net.fortuna.ical4j.model.Calendar vuoto = VEventUtils.getCalendarInstance();
		Exception e = assertThrows(Exception.class, () -> VEventUtils.extractVEventFromICal(vuoto));
		assertEquals("Il calendario non contiene nessun evento programmato", e.getMessage());
		net.fortuna.ical4j.model.Calendar doppio = VEventUtils.getCalendarInstance(VEventUtils.buildEventoGiorniFeriali(9, 0, "a"));
		doppio.getComponents().add(VEventUtils.buildEventoGiorniFeriali(10, 0, "b"));
		e = assertThrows(Exception.class, () -> VEventUtils.extractVEventFromICal(doppio.toString()));
		// Here the error is wrapped, and the message is on its cause, unlike the empty calendar
		// case above.
		assertEquals("Il calendario contiene piu' di un evento programmato", e.getCause().getMessage());
		assertThrows(IllegalArgumentException.class, () -> VEventUtils.buildEventoGiorniFeriali(9, 0, ""));
		VEvent senzaRegola = VEventUtils.buildEventoGiorniFeriali(9, 0, "Import flussi");
		// Removing the RRULE makes the occurrence calculation fail; the RuntimeException names the
		// event summary and keeps the cause.
		senzaRegola.getProperties().remove(senzaRegola.getProperty("RRULE"));
		e = assertThrows(RuntimeException.class, () -> VEventUtils.calcolaSchedulazioniDelGiorno(senzaRegola, Calendar.getInstance()));
		assertTrue(e.getMessage().startsWith("Errore calcolo schedulazioni evento Import flussi"), e.getMessage());
		assertNotNull(e.getCause());
	}
}
