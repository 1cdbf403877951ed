package com.renvirix.caricese.paper.utility.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class JobDownloadPageGeneratorTest {

	@Test
	void paginaConNomeLinkEDescrizioni() {
		JobDownloadPageGenerator g = new JobDownloadPageGenerator(Long.valueOf(1245), "Stampa MSG086");
		g.addJobItem("result.pdf", "assegni stampati");
		g.addJobItem("result.csv", "assegni con errori");
		String html = g.generate();
		assertTrue(html.contains("<title>Stampa MSG086</title>"));
		assertTrue(html.contains("href=\"1245%2Fresult.pdf\">result.pdf</a>"));
		assertTrue(html.contains("href=\"1245%2Fresult.csv\">result.csv</a>"));
		assertTrue(html.contains("assegni stampati") && html.contains("assegni con errori"));
	}

	@Test
	void mainScriveLaPaginaInCTemp() throws Exception {
		new File("c:/temp").mkdirs();
		JobDownloadPageGenerator.main(new String[0]);
		String html = Files.readString(new File("c:/temp/JobDownloadPageGenerator.html").toPath());
		assertTrue(html.contains("1245%2Fresult.pdf") && html.contains("1245%2Fresult.csv"));
	}

	@Test
	void nomiConCaratteriSpecialiEscapati() {
		JobDownloadPageGenerator g = new JobDownloadPageGenerator(Long.valueOf(1), "Job <A&B>");
		g.addJobItem("x&y<z.pdf", "d");
		String html = g.generate();
		assertTrue(html.contains("Job &lt;A&amp;B&gt;"));
		assertTrue(html.contains(">x&amp;y&lt;z.pdf</a>"));
	}
}
