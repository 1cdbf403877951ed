/*
 * Prints a PDF by launching an external reader executable with the file and a printer name,
 * without waiting for it to finish. print checks the file, resolves the printer through the Java
 * Print Service lookup and the executable through the ACRORD32CMD environment variable, then
 * starts the process. Any failure is rewrapped in a checked exception naming the file and printer.
 */
package com.renvirix.caricese.paper.utility.pdfprinter;

import java.io.File;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.log4j.Logger;

public class AcrobatPrinterInterface extends PrinterInterface {
	Logger logger = null;
	
	public AcrobatPrinterInterface() {
	}
	public void setLogger(Logger logger) {
		this.logger = logger;
	}
	private Logger getLogger() {
		if (logger == null)
			logger = Logger.getLogger(getClass());
		return logger;
	}
	
	@Override
	public void print(String filename, String printService) throws Exception {
		try {
			getLogger().info("Avvio stampa "+filename+" "+printService+"...");
			String filePath = findFilePath(filename);
			String service = findPrintService(printService);
			String commandPath = findCommandPath();
			// The executable and file paths are wrapped in literal double quotes, while the
			// printer name goes in without them as the last argument.
			exec(new String[] {"\""+commandPath+"\"", "/t", "/s", "/h", "/o", "/n", "\""+filePath+"\"", service});
			getLogger().info("Avvio stampa eseguito...");
		}
		catch (Exception e) {
			throw new Exception("Errore avvio stampa file '"+filename+"' con stampante '"+printService+"'", e);
		}
	}
	private String findFilePath(String filename) {
		if (filename == null || filename.trim().isEmpty())
			throw new RuntimeException("Nome file non indicato");
		// The test is case-insensitive and only checks the ending, so report.PDF passes, as does
		// any name ending in those three letters.
		if (!filename.toLowerCase().endsWith("pdf"))
			throw new RuntimeException("Stampa di file non PDF non supportata");
		File file = new File(filename);
		getLogger().debug("File da stampare: "+file.getAbsolutePath());
		if (!file.exists())
			throw new RuntimeException("File "+file.getAbsolutePath()+" non trovato");
		return file.getAbsolutePath();
	}
	private String findPrintService(String serviceName) throws Exception {
		PrintService service = null;
		// A null or blank name selects the system default printer; if there is none, the lookup
		// yields null and the check below throws.
		if (serviceName == null || serviceName.trim().isEmpty()) {
			getLogger().debug("Stampante non indicata, ricerca stampante di default...");
			service = PrintServiceLookup.lookupDefaultPrintService();
		}
		else {
			getLogger().debug("Ricerca stampante: "+serviceName);
			PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
			for (PrintService s : printServices) {
				// The comparison ignores case. The first match wins, and the real service name is
				// returned.
				if (s.getName().equalsIgnoreCase(serviceName)) {
					service = s;
					break;
				}
			}
		}
		if (service == null)
			throw new Exception("Stampante '"+serviceName+"' non trovata nel sistema");
		getLogger().debug("Stampante selezionata: "+service.getName());
		return service.getName();
	}
	private String findCommandPath() {
		String path = System.getenv("ACRORD32CMD");
		if (path == null || path.trim().isEmpty()) {
			getLogger().debug("Variabile d'ambiente ACRORD32CMD non impostata");
			path = "AcroRd32.exe";
		}
		getLogger().debug("AcroRd32 path: "+path);
		return path;
	}
	/**
	 * Joins the parts with a space after each, the last one included; used only for log and error
	 * text.
	 */
	private String toString(String[] parts) {
		String result = "";
		for (String s:parts) {
			result += s + " ";
		}
		return result;
	}
	private void exec(String[] cmd) {
		try {
			getLogger().debug("Avvio comando di stampa "+toString(cmd));
			// Returns as soon as the process starts: its output is not read and its exit code is
			// not checked.
			Process p = Runtime.getRuntime().exec(cmd);
			getLogger().debug("Process class "+(p.getClass()));
			getLogger().debug("Avvio comando stampa terminato");
		}
		catch (Exception e) {
			throw new RuntimeException("Errore su comando di stampa "+toString(cmd), e);
		}
	}
}
