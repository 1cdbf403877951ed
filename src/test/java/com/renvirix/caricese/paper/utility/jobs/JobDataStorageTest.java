/*
 * Checks JobDataStorage through the DataStorage interface. It saves bytes and copies files under a
 * subfolder named after the job id, loads them back and lists the stored names. It throws
 * IOException for a missing resource or source file.
 */
package com.renvirix.caricese.paper.utility.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvirix.caricese.paper.utility.storage.DataStorage;

class JobDataStorageTest {

	@TempDir
	File dir;

	@Test
	void salvaECarica() throws Exception {
		DataStorage storage = new JobDataStorage(dir.getPath(), 42L);
		assertTrue(storage.getResourceNames().isEmpty());
		storage.save("a.pdf", "pdf".getBytes());
		File sorgente = new File(dir, "sorgente.csv");
		Files.write(sorgente.toPath(), "csv".getBytes());
		storage.saveFrom("b.csv", sorgente.getPath());
		assertEquals("pdf", new String(storage.load("a.pdf")));
		assertEquals("csv", new String(storage.load("b.csv")));
		assertEquals(new HashSet<String>(Arrays.asList("a.pdf", "b.csv")), new HashSet<String>(storage.getResourceNames()));
		// The id 42 given to the constructor becomes the subfolder that holds each resource.
		assertTrue(new File(dir, "42/a.pdf").exists());
		assertThrows(IOException.class, () -> storage.load("manca.pdf"));
		assertThrows(IOException.class, () -> storage.saveFrom("c.csv", dir + "/manca"));
	}
}
