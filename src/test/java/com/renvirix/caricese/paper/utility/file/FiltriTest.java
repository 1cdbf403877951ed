/*
 * Checks the file name filters. Rules passed to the constructors are globs matched against the
 * whole name, and extensions are compared without regard to case. Rules given to setIgnoreList are
 * raw regular expressions, and a bad one only fails when accept runs. The complex filter accepts
 * everything until lists are set; it checks file or folder type only for names that exist.
 */
package com.renvirix.caricese.paper.utility.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FiltriTest {

	@TempDir
	File dir;

	@Test
	void regoleGlobNelCostruttore() {
		String[] regole = { "scarto*" };
		// "scarto*" excludes names starting with "scarto"; the ".CSV" extension still matches in
		// upper case.
		assertTrue(new CSVFileFilter(regole).accept(dir, "a.CSV"));
		assertFalse(new CSVFileFilter(regole).accept(dir, "scarto1.csv"));
		assertFalse(new CSVFileFilter().accept(dir, "a.txt"));
		assertTrue(new IdxFileFilter(Arrays.asList(regole)).accept(dir, "a.idx"));
		assertFalse(new IdxFileFilter(regole).accept(dir, "scarto.idx"));
		assertTrue(new ZipFileFilter(regole).accept(dir, "a.Zip"));
		assertFalse(new ZipFileFilter().accept(dir, "a.idx"));
		assertFalse(new PaperFilenameFilter(new String[] { "*.tmp" }).accept(dir, "a.tmp"));
		// In a glob the dot is literal, so "*.tmp" does not exclude "atmp".
		assertTrue(new PaperFilenameFilter(new String[] { "*.tmp" }).accept(dir, "atmp"));
	}

	@Test
	void regexGrezzeInSetIgnoreList() {
		PaperFilenameFilter f = new PaperFilenameFilter();
		f.setIgnoreList(new String[] { "a.tmp" });
		assertFalse(f.accept(dir, "a.tmp"));
		// As a regex, "a.tmp" also matches "aXtmp", since '.' stands for any character.
		assertFalse(f.accept(dir, "aXtmp"));
		f.setIgnoreList(new String[] { "*.tmp" });
		// "*.tmp" is not a valid regex; the error appears only when accept runs, wrapped with a
		// message naming the rule.
		RuntimeException e = assertThrows(RuntimeException.class, () -> f.accept(dir, "a.tmp"));
		assertTrue(e.getMessage().startsWith("Errore applicazione regola di esclusione '*.tmp'"));
	}

	@Test
	void filtroComplesso() {
		new File(dir, "cartella.pdf").mkdir();
		PaperComplexFilter f = new PaperComplexFilter();
		// With no select or ignore list set, every name is accepted.
		assertTrue(f.accept(dir, "qualsiasi"));
		f.setSelectList("*.pdf");
		f.setIgnoreList("tmp*");
		assertTrue(f.accept(dir, "a.pdf"));
		assertFalse(f.accept(dir, "tmp1.pdf"));
		assertFalse(f.accept(dir, "a.txt"));
		assertFalse(f.accept(dir, "apdf"));
		// A folder named like a PDF passes while no type restriction is set.
		assertTrue(f.accept(dir, "cartella.pdf"));
		f.setOnlyFiles(true);
		assertFalse(f.accept(dir, "cartella.pdf"));
		// "manca.pdf" does not exist, so the only-files check cannot reject it; only existing
		// folders are excluded.
		assertTrue(f.accept(dir, "manca.pdf"));
		f.setOnlyFiles(false);
		// onlyFiles is switched off first so the only-dirs check is tested on its own.
		f.setOnlyDirs(true);
		assertTrue(f.accept(dir, "cartella.pdf"));
	}
}
