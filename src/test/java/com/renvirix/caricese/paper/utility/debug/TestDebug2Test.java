/*
 * Runs TestDebug2.main and checks it prints seven lines, each with a different caller prefix, the
 * first naming TestDebug2 itself.
 */
package com.renvirix.caricese.paper.utility.debug;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.renvirix.caricese.paper.CatturaOutput;

class TestDebug2Test {

	@Test
	void setteRigheDaSetteChiamanti() throws Exception {
		// \R matches any line break, so the split works with both Windows and Unix line endings.
		String[] righe = CatturaOutput.di(() -> TestDebug2.main(new String[0])).split("\\R");
		assertEquals(7, righe.length);
		// The text before the first ']' identifies the caller; seven distinct prefixes require
		// seven distinct callers.
		assertEquals(7, Arrays.stream(righe).map(r -> r.substring(0, r.indexOf(']'))).distinct().count());
		assertTrue(righe[0].contains(TestDebug2.class.getName()));
	}
}
