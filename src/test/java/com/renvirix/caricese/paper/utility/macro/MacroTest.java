/*
 * Covers MacroExpander and PaperMacroExpander: the manual checks in MacroExpanderTest.main under
 * an Italian locale, inputs that must throw, and values PaperMacroExpander supplies itself, where
 * an unknown name expands to nothing.
 */
package com.renvirix.caricese.paper.utility.macro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MacroTest {

	@Test
	void verificheManualiInLocaleItaliano() {
		Locale originale = Locale.getDefault();
		// The default locale is process-wide, so finally restores it even when main throws.
		Locale.setDefault(Locale.ITALY);
		try {
			MacroExpanderTest.main(new String[0]);
		} finally {
			Locale.setDefault(originale);
		}
	}

	@Test
	void errori() {
		Map<String, Object> valori = new HashMap<String, Object>();
		valori.put("lista", new ArrayList<String>());
		valori.put("n", 7);
		// Must throw on a missing name when the third argument is true, on a list value, and on an
		// invalid format after the colon.
		assertThrows(RuntimeException.class, () -> MacroExpander.expand("${manca}", valori, true));
		assertThrows(RuntimeException.class, () -> MacroExpander.expand("${lista}", valori));
		assertThrows(RuntimeException.class, () -> MacroExpander.expand("${n:%q}", valori));
	}

	@Test
	void valoriPaper() {
		PaperMacroExpander e = new PaperMacroExpander();
		assertEquals(new File("").getAbsolutePath() + File.separator, e.expand("${WORKDIR}"));
		assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), e.expand("${ ANNO }"));
		assertEquals("ab", e.expand("a${manca}b"));
		assertEquals("ab", PaperMacroExpander.expand("a${manca}b", new HashMap<String, Object>()));
	}
}
