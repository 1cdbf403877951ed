/*
 * Checks that MimeType.calcFromFilename picks the type from the last extension, trimming the name
 * and ignoring case. Unknown or missing extensions fall back to application/octet-stream, and null
 * gives an empty string.
 */
package com.renvirix.caricese.paper.utility.http;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MimeTypeTest {

	@Test
	void tipiDaEstensione() {
		assertEquals(MimeType.PDF, MimeType.calcFromFilename("REPORT.PDF "));
		// Both "tif" and "tiff" map to the same TIF type.
		assertEquals(MimeType.TIF, MimeType.calcFromFilename("a.Tiff"));
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", MimeType.calcFromFilename("a.docx"));
		assertEquals(MimeType.XLS, MimeType.calcFromFilename("a.xls"));
		assertEquals(MimeType.APPLICATION_OCTET_STREAM, MimeType.calcFromFilename("a.sconosciuta"));
		assertEquals(MimeType.APPLICATION_OCTET_STREAM, MimeType.calcFromFilename("senzaestensione"));
		assertEquals("", MimeType.calcFromFilename(null));
	}
}
