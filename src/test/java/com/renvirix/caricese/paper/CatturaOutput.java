/*
 * Runs a block while System.out points at an in-memory buffer and returns what the block printed;
 * the original stream is put back whether the block completes or fails.
 */
package com.renvirix.caricese.paper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Raccoglie quanto un blocco stampa su standard output.
 */
public class CatturaOutput {
	/**
	 * Declared to throw Throwable so test lambdas can call methods that throw checked exceptions
	 * without wrapping them.
	 */
	public interface Blocco {
		void esegui() throws Throwable;
	}

	public static String di(Blocco blocco) throws Exception {
		PrintStream originale = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			blocco.esegui();
		} catch (Exception | Error e) {
			// Exceptions and Errors pass through unchanged, so assertions in the caller see the
			// real type; only other Throwables are wrapped.
			throw e;
		} catch (Throwable t) {
			throw new Exception(t);
		} finally {
			System.setOut(originale);
		}
		return buffer.toString();
	}
}
