/*
 * Prints a one-page PDF through PrinterInterface and StampeLauncher and checks that a job
 * completes on queue PAPER. Completion is found by polling lpstat. assertJobCompletato records the
 * highest completed job number, prints, then waits up to about 20 seconds (100 tries, 200 ms
 * apart) for a higher one. Refused requests must carry their reason in the exception's cause.
 */
package com.renvirix.caricese.paper.utility.pdfprinter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvirix.caricese.paper.utility.stampe.StampeLauncher;

/**
 * Richiede la coda CUPS PAPER e stubs/bin nel PATH: vedi stubs/setup-print.sh.
 */
class PrinterInterfaceTest {

	@TempDir
	File dir;

	String pdf() throws Exception {
		// The file name holds a space, so every print below must cope with such a path.
		File f = new File(dir, "stampa prova.pdf");
		PDDocument doc = new PDDocument();
		doc.addPage(new PDPage());
		doc.save(f.getPath());
		doc.close();
		return f.getPath();
	}

	// Numero dell'ultimo job completato della coda PAPER
	static int ultimoJobCompletato() throws Exception {
		Process p = new ProcessBuilder("lpstat", "-W", "completed", "-o", "PAPER").start();
		// Only ids shaped PAPER-<n> count. Output is read fully before waitFor, so the process
		// cannot stall on a full pipe.
		Matcher m = Pattern.compile("PAPER-(\\d+)").matcher(new String(p.getInputStream().readAllBytes()));
		p.waitFor();
		int ultimo = 0;
		while (m.find())
			ultimo = Math.max(ultimo, Integer.parseInt(m.group(1)));
		return ultimo;
	}

	interface Stampa {
		void esegui() throws Exception;
	}

	static void assertJobCompletato(Stampa stampa) throws Exception {
		int prima = ultimoJobCompletato();
		stampa.esegui();
		for (int i = 0; i < 100 && ultimoJobCompletato() <= prima; i++)
			Thread.sleep(200);
		assertTrue(ultimoJobCompletato() > prima, "nessun job completato su PAPER");
	}

	@Test
	void stampaConSumatra() throws Exception {
		String pdf = pdf();
		assertJobCompletato(() -> PrinterInterface.getInstance().print(pdf, "PAPER"));
		// A blank printer name must still complete a job on PAPER.
		assertJobCompletato(() -> PrinterInterface.getInstance().print(pdf, " "));
	}

	@Test
	void stampaConAcrobat() throws Exception {
		String pdf = pdf();
		// The queue is named in lower case here, so the lookup must not depend on case.
		assertJobCompletato(() -> PrinterInterface.getInstance(AcrobatPrinterInterface.class.getName()).print(pdf, "paper"));
	}

	@Test
	void stampaDaStampeLauncher() throws Exception {
		String pdf = pdf();
		String sumatra = new File("stubs/SumatraPDF.exe").getAbsolutePath();
		assertJobCompletato(() -> new StampeLauncher("SumatraPDF", sumatra).stampaSuDispositivo(pdf, "PAPER"));
		Exception e = assertThrows(Exception.class, () -> new StampeLauncher("SumatraPDF", sumatra).stampaSuDispositivo(pdf, "NESSUNA"));
		assertEquals("Comando di stampa terminato con codice 1", e.getMessage());
	}

	@Test
	void richiesteRifiutate() throws Exception {
		PrinterInterface printer = PrinterInterface.getInstance();
		String pdf = pdf();
		String[][] casi = {
				{ pdf, "NESSUNA", "Stampante 'NESSUNA' non trovata nel sistema" },
				{ dir + "/stampa.txt", "PAPER", "Stampa di file non PDF non supportata" },
				{ " ", "PAPER", "Nome file non indicato" },
				{ dir + "/manca.pdf", "PAPER", "File " + dir + "/manca.pdf non trovato" } };
		for (String[] caso : casi) {
			Exception e = assertThrows(Exception.class, () -> printer.print(caso[0], caso[1]));
			// Messages are checked on getCause(), so print must wrap the underlying exception.
			assertEquals(caso[2], e.getCause().getMessage());
		}
		// A class that is not a printer interface must be refused with a RuntimeException.
		assertThrows(RuntimeException.class, () -> PrinterInterface.getInstance(String.class.getName()));
	}
}
