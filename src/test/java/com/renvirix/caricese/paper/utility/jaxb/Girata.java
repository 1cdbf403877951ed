package com.renvirix.caricese.paper.utility.jaxb;

/**
 * Tipo senza @XmlRootElement: la radice <girata> e' dichiarata in Registro.
 */
public class Girata {
	/**
	 * Public field mapped to the <beneficiario> child, like those of Assegno.
	 */
	public String beneficiario;
}
