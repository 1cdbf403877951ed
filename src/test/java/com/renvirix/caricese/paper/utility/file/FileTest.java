/*
 * Exercises the file helpers against a temporary directory: reading byte ranges, writing with or
 * without creating parent folders, creating and removing folders, path checks and name handling,
 * SHA-1 digests, properties loading, padded reads and done/error marker files. FileUtils returns
 * null for missing files, while FileReader throws IOException for them. Each test gets a fresh
 * directory from JUnit, so tests do not share files.
 */
package com.renvirix.caricese.paper.utility.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvirix.caricese.paper.CatturaOutput;

class FileTest {

	@TempDir
	File dir;

	/**
	 * Ten ASCII digits make offsets easy to check: the byte at offset n is the digit n.
	 */
	String scriviDieciCifre() throws IOException {
		String path = new File(dir, "dati.bin").getPath();
		FileUtils.writeFile(path, "0123456789".getBytes());
		return path;
	}

	@Test
	void verificheManualiSuCTemp() throws Exception {
		// The test name ties both self-checks to c:/temp, so the folder is created first; mkdirs
		// does nothing if it already exists.
		new File("c:/temp").mkdirs();
		assertTrue(CatturaOutput.di(() -> FileUtils.main(new String[0])).contains("TESTS OK"));
		assertTrue(CatturaOutput.di(() -> FileUtilsOLD.main(new String[0])).contains("TESTS OK"));
	}

	@Test
	void letturaEScrittura() throws Exception {
		String path = scriviDieciCifre();
		// Offset 2 and length 3 cover bytes 2, 3 and 4: "234".
		assertEquals("234", new String(FileUtils.read(path, Integer.valueOf(2), Integer.valueOf(3))));
		assertEquals("0123456789", new String(FileUtils.readFile(path)));
		// A missing file yields null here, whereas FileReader.read throws IOException for the same
		// case.
		assertNull(FileUtils.read(dir + "/manca", 0, 1));
		assertNull(FileUtils.readFile(dir + "/manca"));
		assertThrows(IllegalArgumentException.class, () -> FileUtils.read(path, null, Integer.valueOf(1)));

		String annidato = dir + "/a/b/c.txt";
		FileUtils.writeFileAndPath(annidato, "x".getBytes());
		assertEquals("x", new String(FileUtils.readFile(annidato)));
		// A bare name has no parent folder to create, and the method rejects it with IOException.
		assertThrows(IOException.class, () -> FileUtils.writeFileAndPath("senza-cartella", new byte[0]));
		assertThrows(IOException.class, () -> FileUtils.writeFile(dir.getPath(), new byte[0]));
	}

	@Test
	void cartelle() throws Exception {
		File base = new File(dir, "base");
		// mkdir creates only the last folder and fails when its parent is missing; mkdirs creates
		// the whole chain.
		assertThrows(IOException.class, () -> FileUtils.mkdir(base + "/x/y"));
		FileUtils.mkdirs(base + "/x/y");
		FileUtils.mkdir(base + "/z");
		FileUtils.writeFile(base + "/x/f.txt", new byte[1]);
		// rmdir refuses a folder that still holds a file, and rmfile refuses a folder.
		assertThrows(IOException.class, () -> FileUtils.rmdir(base + "/x"));
		assertThrows(IOException.class, () -> FileUtils.rmfile(base + "/x"));
		assertThrows(FileNotFoundException.class, () -> FileUtils.mkdir((String) null));
		FileUtils.rmfile(base + "/x/f.txt");
		assertFalse(new File(base, "x/f.txt").exists());
		FileUtils.rmdir(base + "/z");
		FileUtils.writeFile(base + "/x/y/g.txt", new byte[1]);
		File fuori = new File(dir, "fuori");
		FileUtils.writeFileAndPath(fuori + "/h.txt", new byte[1]);
		Files.createSymbolicLink(new File(base, "x/link").toPath(), fuori.toPath());
		// The tree contains a symbolic link to a folder outside it; rmdirs removes the link but
		// leaves the target's contents, as checked by the last assert.
		FileUtils.rmdirs(base);
		assertFalse(base.exists());
		assertTrue(new File(fuori, "h.txt").exists(), "file fuori dall'albero");
	}

	@Test
	void sottocartelle() throws Exception {
		new File(dir, "sub/sub2").mkdirs();
		assertTrue(FileUtils.isSubDirectory(dir.getPath(), dir + "/sub/sub2"));
		// A folder counts as a subdirectory of itself.
		assertTrue(FileUtils.isSubDirectory(dir.getPath(), dir.getPath()));
		// "sub/../" resolves to dir itself, which lies outside dir/sub, so the paths are compared
		// after resolving "..".
		assertFalse(FileUtils.isSubDirectory(dir + "/sub", dir + "/sub/../"));
		// A folder that does not exist is never a subdirectory, and a null parent gives false
		// rather than an exception.
		assertFalse(FileUtils.isSubDirectory(dir.getPath(), dir + "/manca"));
		assertFalse(FileUtils.isSubDirectory(null, dir.getPath()));
	}

	@Test
	void nomiEPercorsi() {
		// Only the last extension is taken; a name without a dot is returned whole.
		assertEquals("gz", FileUtils.getExtension("a.tar.gz"));
		assertEquals("senza", FileUtils.getExtension("senza"));
		assertEquals("a.tar", FileUtils.stripExtension("a.tar.gz"));
		assertNull(FileUtils.stripExtension(null));
		assertEquals("x", FileUtils.extractFilenameNoExt("cartella/x.pdf"));
		// Each of : < > | ? * becomes '-': "c:<a>b|c?d*e.txt" gives "c--a-b-c-d-e.txt".
		assertEquals("c--a-b-c-d-e.txt", FileUtils.normalizePath("c:<a>b|c?d*e.txt"));
		// The older variant takes the replacement string; the colon becomes "_" and the slash is
		// kept.
		assertEquals("c_/a", FileUtilsOLD.normalizePath("c:/a", "_"));
	}

	@Test
	void digestSha1() throws Exception {
		String path = new File(dir, "abc.txt").getPath();
		FileUtils.writeFile(path, "abc".getBytes());
		// "abc" is the standard SHA-1 test vector; the result is uppercase hex with no separators.
		assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", FileUtils.calcDigestHex(path));
		assertThrows(IOException.class, () -> FileUtils.calcDigestHex(dir + "/manca"));
	}

	@Test
	void proprieta() throws Exception {
		File f = new File(dir, "conf.properties");
		Files.write(f.toPath(), "abi=6150\n".getBytes());
		assertEquals("6150", FileUtils.readProperties(f).getProperty("abi"));
		assertEquals("6150", FileUtils.readProperties(f.toURI().toURL()).getProperty("abi"));
		assertEquals("6150", PropertiesUtils.load(f.getPath()).getProperty("abi"));
		// readProperties returns null for a missing file, while PropertiesUtils.load throws
		// RuntimeException for it.
		assertNull(FileUtils.readProperties(new File(dir, "manca")));
		assertThrows(RuntimeException.class, () -> PropertiesUtils.load(new File(dir, "manca")));
		assertThrows(IllegalArgumentException.class, () -> PropertiesUtils.load((String) null));
	}

	@Test
	void fileReader() throws Exception {
		String path = scriviDieciCifre();
		assertEquals("789", new String(FileReader.read(path, 7, 3)));
		assertEquals("0123456789", new String(FileReader.read(path)));
		// Offset 8 plus length 5 runs 3 bytes past the ten-byte file, which is an error in the
		// default mode.
		assertThrows(IOException.class, () -> FileReader.read(path, 8, 5));
		// With false the 2 available bytes are returned padded with zeros up to the requested
		// length of 5.
		assertArrayEquals("89\0\0\0".getBytes(), FileReader.read(path, 8, 5, false));
		assertThrows(IOException.class, () -> FileReader.read(dir + "/manca", 0, 1));
		assertThrows(IllegalArgumentException.class, () -> FileReader.read(path, Integer.valueOf(0), null));
		assertThrows(IllegalArgumentException.class, () -> FileReader.read(null, 0, 1));
		assertThrows(IllegalArgumentException.class, () -> FileReader.read(path, -1, 1));
	}

	@Test
	void marcatori() throws Exception {
		File f = new File(dir, "a.csv");
		FileMarker m = new FileMarker();
		assertFalse(m.isDone(f));
		m.setDone(f);
		// The error marker does not clear the done marker: after setError the file still counts as
		// done.
		m.setError(f, new Exception("lettura fallita"));
		assertTrue(m.isDone(f));
		// The done marker is a sibling file with ".done" added to the name, holding the word
		// "done".
		assertEquals("done", Files.readString(new File(dir, "a.csv.done").toPath()).trim());
		assertTrue(Files.readString(m.getErrorFile(f).toPath()).contains("lettura fallita"));
		// resetError deletes only the error file; reset then clears the done state.
		m.resetError(f);
		assertFalse(m.getErrorFile(f).exists());
		assertTrue(m.isDone(f));
		m.reset(f);
		assertFalse(m.isDone(f));
		assertThrows(IllegalArgumentException.class, () -> m.isDone(null));
	}
}
