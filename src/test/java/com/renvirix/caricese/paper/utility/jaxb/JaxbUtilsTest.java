/*
 * Checks three JaxbUtils cases on small types. An object goes to XML and comes back with equal
 * values. A root declared only through an XmlRegistry factory still unmarshals. A document
 * defining an external entity is rejected instead of having the entity's file read.
 */
package com.renvirix.caricese.paper.utility.jaxb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import javax.xml.bind.UnmarshalException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JaxbUtilsTest {

	@TempDir
	File dir;

	/**
	 * Passes null as the second argument of xmlToObject and feeds the XML as UTF-8 bytes.
	 */
	static <T> T leggi(Class<T> clazz, String xml) throws Exception {
		return JaxbUtils.xmlToObject(clazz, null, new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	void andataERitorno() throws Exception {
		Assegno a = new Assegno();
		a.numero = "0012345678";
		a.importo = new BigDecimal("10.50");
		String xml = JaxbUtils.objectToXml(a, Assegno.class, null);
		// The expected string has no XML declaration and no indentation, so objectToXml must emit
		// a bare element.
		assertEquals("<assegno><numero>0012345678</numero><importo>10.50</importo></assegno>", xml);
		Assegno letto = leggi(Assegno.class, xml);
		assertEquals("0012345678", letto.numero);
		assertEquals(new BigDecimal("10.50"), letto.importo);
	}

	@Test
	void radiceSenzaXmlRootElement() throws Exception {
		assertEquals("Rossi", leggi(Girata.class, "<girata><beneficiario>Rossi</beneficiario></girata>").beneficiario);
	}

	@Test
	void entitaEsterneNonLette() throws Exception {
		File segreto = new File(dir, "segreto.txt");
		Files.write(segreto.toPath(), "SEGRETO".getBytes());
		String xml = "<!DOCTYPE assegno [<!ENTITY e SYSTEM \"" + segreto.toURI() + "\">]><assegno><numero>&e;</numero></assegno>";
		// Senza DTD l'entita' resta non dichiarata e il documento e' rifiutato
		assertThrows(UnmarshalException.class, () -> leggi(Assegno.class, xml));
	}
}
