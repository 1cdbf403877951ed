/*
 * Records the outcome of processing a file as marker files beside it, named by the absolute path
 * plus ".done" or ".error", so /in/a.csv gets /in/a.csv.done. isDone only tests that the done
 * marker exists; setDone writes the word done and setError the stack trace of the given exception,
 * both overwriting an existing marker. reset removes both markers, resetError only the error one,
 * and a missing marker is skipped.
 */
package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class FileMarker {
	public File getDoneFile(File file) {
		return getFile(file, ".done");
	}
	
	public File getErrorFile(File file) {
		return getFile(file, ".error");
	}
	
	public boolean isDone(File file) {
		return getDoneFile(file).exists();
	}
	
	public void setDone(File file) {
		File doneFile = getDoneFile(file);
		PrintStream s = null;
		try {
			s = new PrintStream(new FileOutputStream(doneFile));
			s.println("done");
			s.flush();
			s.close();
		} catch (Exception e) {
			// A write failure surfaces as an unchecked RuntimeException carrying the marker's path
			// and the cause.
			throw new RuntimeException("Fallito creazione done file "+doneFile.getAbsolutePath(), e);
		}
	}

	public void setError(File file, Exception error) {
		File errFile = getErrorFile(file);
		PrintStream s = null;
		try {
			s = new PrintStream(new FileOutputStream(errFile));
			error.printStackTrace(s);
			s.close();
		} catch (Exception e) {
			throw new RuntimeException("Fallita creazione error file "+errFile.getAbsolutePath(), e);
		}
	}
	
	public void reset(File file) {
		delete(getDoneFile(file));
		delete(getErrorFile(file));
	}
	
	public void resetError(File file) {
		delete(getErrorFile(file));
	}
	
	protected void delete(File file) {
		if (file == null)
			throw new IllegalArgumentException("File non indicato");
		
		if (file.exists())
			if (!file.delete())
				throw new RuntimeException("Impossibile rimuovere file "+file.getAbsolutePath());
	}

	protected File getFile(File file, String extension) {
		if (file == null)
			throw new IllegalArgumentException("File non indicato");
		
		if (extension == null || extension.trim().isEmpty())
			throw new IllegalArgumentException("Estensione '"+extension+"' non valida");

		// Appends rather than replaces, so the file's own extension stays inside the marker name.
		return new File(file.getAbsolutePath() + extension);
	}
}
