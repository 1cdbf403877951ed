/*
 * Decides whether a Calendar day is a working day: Sundays, Easter Monday and a fixed list of
 * yearly holidays are festive, and Saturday is non-working unless the caller says otherwise.
 * isWorkingDay relies on isFestive, which calls isEaster on the preceding day to detect Easter
 * Monday.
 */
package com.renvirix.caricese.paper.utility.converter;

import java.util.Calendar;

public class WorkingDay {

	public static boolean isFestive(Calendar date) {
		int day = date.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SUNDAY) {
			return true;
		}
		// Easter Monday is found by checking whether the day before is Easter.
		if (day == Calendar.MONDAY) {
			// The clone keeps the caller's Calendar unchanged, since add modifies the object it is
			// called on.
			Calendar compare = (Calendar) date.clone();
			compare.add(Calendar.DATE, -1);
			if (isEaster(compare)) {
				return true;
			}
		}
		int giorno = date.get(Calendar.DATE);
		int mese = date.get(Calendar.MONTH);
		// MONTH is 0-based and compared against Calendar constants; months with no listed holiday
		// fall through to false.
		switch (mese) {
		case Calendar.JANUARY: // gennaio 1, 6
			return (giorno == 1 || giorno == 6);
		case Calendar.APRIL: // aprile 25
			return (giorno == 25);
		case Calendar.MAY: // maggio 1
			return (giorno == 1);
		case Calendar.JUNE: // giugno 2
			return (giorno == 2);
		case Calendar.AUGUST: // agosto 15
			return (giorno == 15);
		case Calendar.NOVEMBER: // novembre 1
			return (giorno == 1);
		case Calendar.DECEMBER: // dicembre 8, 25, 26
			return (giorno == 8 || giorno == 25 || giorno == 26);
		}
		return false;
	}

	// pasqua
	public static boolean isEaster(Calendar date) {
		// Easter dates come from a table for 2008–2020, from the Gregorian computus for other years.
		int year = date.get(Calendar.YEAR);
		switch (year) {
		case 2008: // 23 marzo
			return (date.get(Calendar.MONTH) == Calendar.MARCH && date.get(Calendar.DATE) == 23);
		case 2009: // 12 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 12);
		case 2010: // 04 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 4);
		case 2011: // 24 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 24);
		case 2012: // 08 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 8);
		case 2013: // 31 marzo
			return (date.get(Calendar.MONTH) == Calendar.MARCH && date.get(Calendar.DATE) == 31);
		case 2014: // 20 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 20);
		case 2015: // 05 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 5);
		case 2016: // 27 marzo
			return (date.get(Calendar.MONTH) == Calendar.MARCH && date.get(Calendar.DATE) == 27);
		case 2017: // 16 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 16);
		case 2018: // 01 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 1);
		case 2019: // 21 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 21);
		case 2020: // 12 aprile
			return (date.get(Calendar.MONTH) == Calendar.APRIL && date.get(Calendar.DATE) == 12);
		default: // calcolo gregoriano (Meeus/Jones/Butcher): n / 31 mese, n % 31 + 1 giorno
			// a is the year's position in the 19-year cycle, b the century and c the year within
			// the century.
			int a = year % 19, b = year / 100, c = year % 100;
			int h = (19 * a + b - b / 4 - (b - (b + 8) / 25 + 1) / 3 + 15) % 30;
			int l = (32 + 2 * (b % 4) + 2 * (c / 4) - h - c % 4) % 7;
			int n = h + l - 7 * ((a + 11 * h + 22 * l) / 451) + 114;
			// n/31 yields a 1-based month (3 or 4), so subtracting 1 matches Calendar's 0-based
			// MONTH; e.g. year 2000 gives a=5, b=20, c=0, h=29, l=3, n=146, so month index 3
			// (APRIL) and day 23.
			return (date.get(Calendar.MONTH) == n / 31 - 1 && date.get(Calendar.DATE) == n % 31 + 1);
		}
	}

	public static boolean isWorkingDay(Calendar date, boolean isSaturdayWorking) {
		// Saturday is checked only here, so isFestive alone rejects a Saturday only when it is a
		// listed holiday.
		if (!isSaturdayWorking && date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			return false;
		}
		return !isFestive(date);
	}

	public static boolean isWorkingDay(Calendar date) {
		// The one-argument form treats Saturday as non-working.
		return isWorkingDay(date, false);
	}
	
}
