/*
 * Four constants; ordinal() and values() follow declaration order, RD first.
 */
package com.renvirix.caricese.paper.utility.enumerations;

public enum StatoRilevazione {
	RD,
	AP,
	PU,
	VI
}
