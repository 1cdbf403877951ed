/*
 * Checks parsing and formatting of ABI and CAB codes, CRA values and cheque numbers. ABI and CAB
 * must lie in 0..99999, are formatted zero-padded to five digits and accept int, Integer, Long or
 * a padded String. CRA treats null, blank and all-zero text as absent. Cheque numbers reach eleven
 * digits, beyond the int range.
 */
package com.renvirix.caricese.paper.utility.bank;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BankUtilsTest {

	@Test
	void abi() throws Exception {
		assertEquals(99999, ABIUtils.parse("99999"));
		for (String s : new String[] { "-1", "100000", "3002a", null })
			assertThrows(Exception.class, () -> ABIUtils.parse(s), s);
		assertEquals("03002", ABIUtils.format(3002));
		assertEquals("03002", ABIUtils.format(Integer.valueOf(3002)));
		assertEquals("03002", ABIUtils.format(Long.valueOf(3002)));
		assertEquals("00012", ABIUtils.format(" 12 "));
		assertThrows(IllegalArgumentException.class, () -> ABIUtils.format(100000));
		assertThrows(IllegalArgumentException.class, () -> ABIUtils.format(Long.valueOf(100000)));
		// -4294967295 keeps only the value 1 in its low 32 bits, so an int cast would pass the
		// range check; the Long must be rejected on its full value, and the message shows it
		// unchanged.
		Exception e = assertThrows(IllegalArgumentException.class, () -> ABIUtils.format(Long.valueOf(-4294967295L)));
		assertEquals("ABI -4294967295 non valido", e.getMessage());
		assertThrows(IllegalArgumentException.class, () -> ABIUtils.format((Integer) null));
		assertThrows(IllegalArgumentException.class, () -> ABIUtils.format("123456"));
	}

	@Test
	void cab() throws Exception {
		assertEquals(0, CABUtils.parse("00000"));
		assertThrows(Exception.class, () -> CABUtils.parse("100000"));
		assertEquals("00005", CABUtils.format(5));
		assertEquals("01234", CABUtils.format("1234"));
		assertThrows(IllegalArgumentException.class, () -> CABUtils.format(123456));
		assertThrows(IllegalArgumentException.class, () -> CABUtils.format((String) null));
	}

	@Test
	void cra() {
		for (String s : new String[] { null, " ", "000" })
			assertTrue(CRAUtils.isNull(s), s);
		assertFalse(CRAUtils.isNull("12"));
		assertFalse(CRAUtils.isNull("abc"));
		assertEquals(12L, CRAUtils.parse(" 12 "));
		assertNull(CRAUtils.parse("0000"));
		assertNull(CRAUtils.parse(null));
		// The false flag turns null from an absent value into a NumberFormatException.
		assertThrows(NumberFormatException.class, () -> CRAUtils.parse(null, false));
		assertThrows(NumberFormatException.class, () -> CRAUtils.parse("12x"));
	}

	@Test
	void craInventato() {
		String primo = CRAUtils.calcolaCraInventato();
		assertTrue(primo.matches("C\\d{13}"), primo);
		// Two back-to-back calls must differ, so generated values cannot repeat even within the
		// same instant.
		assertNotEquals(primo, CRAUtils.calcolaCraInventato());
	}

	@Test
	void numeroAssegno() throws Exception {
		// 99999999999 is the eleven-digit maximum; 100000000000 has twelve digits and is rejected.
		assertEquals(99999999999L, NumassUtils.parse("99999999999"));
		for (String s : new String[] { "100000000000", "-1", "12a" })
			assertThrows(Exception.class, () -> NumassUtils.parse(s), s);
	}
}
