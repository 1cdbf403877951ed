/*
 * Calls funzione seven times on fresh instances; the override only delegates, so each call reaches
 * Debug.println with a TestDebug2 as this.
 */
package com.renvirix.caricese.paper.utility.debug;

public class TestDebug2 extends TestDebug {

	public static void main(String[] args) {
		new TestDebug2().funzione();
		new TestDebug2().funzione();
		new TestDebug2().funzione();
		new TestDebug2().funzione();
		new TestDebug2().funzione();
		new TestDebug2().funzione();
		new TestDebug2().funzione();
	}

	@Override
	void funzione() {
		super.funzione();
	}

}
