/*
 * Runs JobDownloadPageGenerator.main, then reads the HTML it writes to c:/temp. It checks the
 * title and that both result links carry a URL-encoded slash in their path.
 */
package com.renvirix.caricese.paper.utility.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class JobDownloadPageGeneratorTest {

	@Test
	void mainScriveLaPaginaInCTemp() throws Exception {
		new File("c:/temp").mkdirs();
		JobDownloadPageGenerator.main(new String[0]);
		String html = Files.readString(new File("c:/temp/JobDownloadPageGenerator.html").toPath());
		assertTrue(html.contains("<title>Stampa MSG086</title>"));
		assertTrue(html.contains("1245%2Fresult.pdf") && html.contains("1245%2Fresult.csv"));
	}
}
