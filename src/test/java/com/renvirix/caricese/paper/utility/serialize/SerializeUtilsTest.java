/*
 * Checks SerializeUtils and ObjectUtils.toString. A map must survive a Base64 round trip with and
 * without the boolean flag. Member dumps print each field as name=value plus a space, and nested
 * objects appear in braces after their class name. A reference cycle is cut off as <ciclo>.
 */
package com.renvirix.caricese.paper.utility.serialize;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.renvirix.caricese.paper.utility.debug.ObjectUtils;

class SerializeUtilsTest {

	static class Interno {
		Integer x = 2;
	}

	static class Esterno {
		int n = 1;
		String s = "a";
		Interno interno = new Interno();
		Object vuoto = null;
	}

	static class Nodo {
		Nodo altro;
	}

	@Test
	void base64AndataERitorno() throws Exception {
		HashMap<String, Integer> mappa = new HashMap<String, Integer>();
		mappa.put("abi", 6150);
		assertEquals(mappa, SerializeUtils.fromStringBase64(SerializeUtils.toStringBase64(mappa)));
		assertEquals(mappa, SerializeUtils.fromStringBase64(SerializeUtils.toStringBase64(mappa, true), true));
	}

	@Test
	void membriDiOggettoAnnidato() {
		String atteso = "n=1 s=a interno={" + Interno.class.getName() + ": x=2 } vuoto=null ";
		assertEquals(atteso, SerializeUtils.extractMembers(new Esterno()));
		assertEquals(atteso, ObjectUtils.toString(new Esterno()));
		assertEquals("", ObjectUtils.toString(null));
	}

	@Test
	void cicloFermato() {
		Nodo a = new Nodo();
		a.altro = new Nodo();
		a.altro.altro = a;
		// Dumping a reaches a.altro, whose field points back to a. a is already being dumped, so
		// it prints its class name followed by <ciclo> instead of its members.
		String atteso = "altro={" + Nodo.class.getName() + ": altro={" + Nodo.class.getName() + ": <ciclo>} } ";
		assertEquals(atteso, SerializeUtils.extractMembers(a));
		assertEquals(atteso, ObjectUtils.toString(a));
	}
}
