/*
 * Passes this instance and a fixed text to Debug.println.
 */
package com.renvirix.caricese.paper.utility.debug;

public class TestDebug {
	void funzione() {
		Debug.println(this, "CAZZO");
	}
}
