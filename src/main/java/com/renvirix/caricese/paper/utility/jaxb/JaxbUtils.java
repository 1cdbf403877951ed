/*
 * Converts between XML and JAXB-bound objects, building a new JAXBContext from a package name on
 * every call. xmlToObject reads the stream through a StAX reader with DTDs and external entities
 * switched off. objectToXml marshals to UTF-8 text without the XML declaration.
 */
package com.renvirix.caricese.paper.utility.jaxb;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

public class JaxbUtils {

	@SuppressWarnings("unchecked")
	public static <GObject> GObject xmlToObject(Class<GObject> clazz, String packageName, InputStream stream) throws Exception
	{
		// A null packageName falls back to the package of clazz, so the context is built from that
		// package's JAXB classes.
		String name = packageName == null ? clazz.getPackage().getName() : packageName;
		JAXBContext jc = JAXBContext.newInstance(name);
		Unmarshaller u = jc.createUnmarshaller(); 		
		// parser senza DTD ne' entita' esterne
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		Object res = u.unmarshal(xif.createXMLStreamReader(stream));
		
		// A root element with no root-element mapping comes back wrapped in a JAXBElement; the
		// wrapper is stripped so callers get the bound value either way.
		if (res instanceof JAXBElement)
		{
			return ((JAXBElement<GObject>) res).getValue();
		}
		else
		{
			return (GObject)res;
		}
    }	
	
	public static <GObject> String objectToXml(GObject obj, Class<GObject> clazz, String packageName) throws Exception
	{
		byte [] res = null;

		String name = packageName == null ? clazz.getPackage().getName() : packageName;
		JAXBContext jc = JAXBContext.newInstance(name);
		Marshaller m = jc.createMarshaller();			
		// This property is recognised by the JAXB reference implementation and drops the leading
		// declaration line.
		m.setProperty("com.sun.xml.bind.xmlDeclaration", Boolean.FALSE);
		
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		m.marshal(obj, ostream);
		res = ostream.toByteArray(); 
		
		// The marshaller writes UTF-8 by default, so the bytes are decoded with the same charset.
		return new String(res, "UTF-8");
	}
}
