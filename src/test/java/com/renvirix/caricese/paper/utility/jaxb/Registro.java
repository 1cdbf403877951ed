/*
 * JAXB registry that declares element <girata> as a JAXBElement wrapping Girata, which has no
 * XmlRootElement of its own.
 */
package com.renvirix.caricese.paper.utility.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class Registro {
	@XmlElementDecl(name = "girata")
	public JAXBElement<Girata> createGirata(Girata value) {
		return new JAXBElement<Girata>(new QName("girata"), Girata.class, value);
	}
}
