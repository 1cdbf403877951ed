/*
 * JAXB root element <assegno> with two public fields, round-tripped by JaxbUtilsTest.
 */
package com.renvirix.caricese.paper.utility.jaxb;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Assegno {
	public String numero;
	public BigDecimal importo;
}
