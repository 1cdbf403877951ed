package com.renvirix.caricese.paper.utility.debug;

/**
 * Stampa messaggi di debug su standard output, preceduti dal chiamante (classe e identita').
 */
public class Debug {

	public static void println(Object caller, String message) {
		// A null caller throws NullPointerException here. The identity hash keeps two instances of
		// the same class apart in the prefix.
		String chiamante = caller.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(caller));
		System.out.println("[" + chiamante + "] " + message);
	}
}
