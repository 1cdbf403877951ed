/*
 * Checks that both PDFManipulator implementations merge several PDFs and split the pages into
 * outputs capped by setMaxDocSize. Every page must appear exactly once, in input order. Widths 101
 * to 106 identify the pages, so reading widths back shows both order and completeness. Temp and
 * output paths are format patterns filled with a four-digit counter.
 */
package com.renvirix.caricese.paper.utility.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PDFManipulatorTest {

	@TempDir
	File dir;

	// Tre PDF di 3, 1 e 2 pagine; la pagina n-esima e' larga 100 + n punti
	static File[] creaPdf(File cartella) throws Exception {
		cartella.mkdirs();
		File[] files = new File[3];
		// n runs across all three files, so widths go 101..103, then 104, then 105..106.
		int n = 1;
		int[] pagine = { 3, 1, 2 };
		for (int i = 0; i < files.length; i++) {
			PDDocument doc = new PDDocument();
			for (int p = 0; p < pagine[i]; p++)
				doc.addPage(new PDPage(new PDRectangle(100 + n++, 200)));
			files[i] = new File(cartella, "in" + i + ".pdf");
			doc.save(files[i].getPath());
			doc.close();
		}
		return files;
	}

	static List<Integer> larghezze(List<File> files) throws Exception {
		List<Integer> result = new ArrayList<Integer>();
		for (File f : files) {
			PDDocument doc = PDDocument.load(f);
			for (Object page : doc.getDocumentCatalog().getAllPages())
				result.add((int) ((PDPage) page).findMediaBox().getWidth());
			doc.close();
		}
		return result;
	}

	static long dimensione(File[] files) {
		long result = 0;
		for (File f : files)
			result += f.length();
		return result;
	}

	void ogniPaginaUnaVoltaInOrdine(PDFManipulator m) throws Exception {
		File[] input = creaPdf(new File(dir, "in"));
		File tmp = new File(dir, "tmp");
		tmp.mkdirs();
		m.setInput(input);
		m.setTempPath(tmp + "/%1$04d.tmp");
		m.setOutputPath(dir + "/out.%1$04d.pdf");
		// A limit of 1 byte is passed by any single page, so each page gets its own output,
		// numbered from 0000.
		m.setMaxDocSize(1);
		List<File> output = m.margeSplit();
		assertEquals(6, output.size(), "una pagina per uscita: il limite e' raggiunto a ogni pagina");
		assertEquals(new File(dir, "out.0000.pdf").getAbsolutePath(), output.get(0).getAbsolutePath());
		assertEquals(new File(dir, "out.0005.pdf").getAbsolutePath(), output.get(5).getAbsolutePath());
		assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106), larghezze(output));
		assertEquals(dimensione(input), m.getInputSize());
		assertEquals(dimensione(output.toArray(new File[0])), m.getOutputSize());
		// All temp files written under tmp must be gone once margeSplit returns.
		assertEquals(0, tmp.list().length, "nessun file temporaneo");

		m.setInput(Arrays.asList(input));
		// With no practical limit, all six pages must go into one output.
		m.setMaxDocSize(Integer.MAX_VALUE);
		output = m.margeSplit();
		assertEquals(1, output.size());
		assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106), larghezze(output));
	}

	@Test
	void suFile() throws Exception {
		ogniPaginaUnaVoltaInOrdine(new PDFFileManipulator());
	}

	@Test
	void inMemoria() throws Exception {
		ogniPaginaUnaVoltaInOrdine(new PDFMemManipulator());
	}

	@Test
	void testSullaCartellaDiProva() throws Exception {
		File cartella = new File("C:/ProvePDF/PDF di produzione/confronto PDF Creator");
		// Fills the fixed folder that the pdf package's Test.main reads; its merged output is
		// expected at that folder path plus '.out/0000.pdf'.
		creaPdf(cartella);
		com.renvirix.caricese.paper.utility.pdf.Test.main(new String[0]);
		// I file della cartella arrivano nell'ordine del file system
		List<Integer> pagine = larghezze(Arrays.asList(new File(cartella.getPath() + ".out/0000.pdf")));
		pagine.sort(null);
		assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106), pagine);
	}
}
