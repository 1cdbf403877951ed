/*
 * Base for printer back ends, with a factory that builds one by class name; the no-argument
 * factory picks SumatraPdfPrinterInterface.
 */
package com.renvirix.caricese.paper.utility.pdfprinter;

import org.apache.log4j.Logger;

abstract public class PrinterInterface {
	protected PrinterInterface() {}
	
	abstract public void setLogger(Logger logger);
	abstract public void print(String filename, String printService) throws Exception;

	public static PrinterInterface getInstance() {
		return getInstance(SumatraPdfPrinterInterface.class.getCanonicalName());
	}
	public static PrinterInterface getInstance(String className) {
		try {
			// Reflection needs a public no-argument constructor; any failure becomes an unchecked
			// exception naming the class.
			Class c = Class.forName(className);
			return (PrinterInterface) c.newInstance();
		}
		catch (Exception e) {
			throw new RuntimeException("Errore inizializzazione interfaccia stampante "+className, e);
		}
	}
}
