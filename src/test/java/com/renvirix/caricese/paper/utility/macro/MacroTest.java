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
		Locale.setDefault(Locale.ITALY);
		try {
			MacroExpanderTest.main(new String[0]);
		} finally {
			Locale.setDefault(originale);
		}
	}

	@Test
	void espansioneEFormati() {
		Map<String, Object> valori = new HashMap<String, Object>();
		valori.put("nome", "Rossi");
		valori.put("n", 7);
		Calendar c = Calendar.getInstance();
		c.set(2000, 0, 15, 18, 34, 35);
		valori.put("data", c.getTime());
		assertEquals("Rossi 7 007 2000-01-15 18-34-35 ${manca}",
				MacroExpander.expand("${ nome } ${n} ${n:%03d} ${data} ${manca}", valori));

		MacroExpander e = new MacroExpander();
		e.setValues(valori);
		e.setTypeFormat(Integer.class, "[%d]");
		assertEquals("[7]", e.expand("${n}"));
		e.setMacroFormat("n", "%02d");
		assertEquals("07", e.expand("${n}"));
		e.setDefaultValue("?");
		assertEquals("a?b", e.expand("a${manca}b"));
	}

	@Test
	void errori() {
		Map<String, Object> valori = new HashMap<String, Object>();
		valori.put("lista", new ArrayList<String>());
		valori.put("n", 7);
		assertThrows(RuntimeException.class, () -> MacroExpander.expand("${manca}", valori, true));
		assertThrows(RuntimeException.class, () -> MacroExpander.expand("${lista}", valori));
		assertThrows(RuntimeException.class, () -> MacroExpander.expand("${n:%q}", valori));
	}

	@Test
	void valoriPaper() {
		PaperMacroExpander e = new PaperMacroExpander();
		assertEquals(new File("").getAbsolutePath() + File.separator, e.expand("${WORKDIR}"));
		assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), e.expand("${ANNO}"));
		assertEquals("ab", e.expand("a${manca}b"));
		assertEquals("ab", PaperMacroExpander.expand("a${manca}b", new HashMap<String, Object>()));
	}
}
