/*
 * Prints a PDF by running an external viewer executable in print-to mode and waiting for it to
 * finish. print validates the file name, resolves the printer through the Java Print Service
 * lookup and the executable through the SUMATRAPDFCMD environment variable. exec then runs the
 * command, drains its output, waits and checks the exit code. A nonzero code or any other failure
 * reaches the caller as a checked exception naming the file and printer, wrapping an unchecked one
 * that holds the command text.
 */
package com.renvirix.caricese.paper.utility.pdfprinter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.log4j.Logger;

public class SumatraPdfPrinterInterface extends PrinterInterface {
	Logger logger = null;
	
	public SumatraPdfPrinterInterface() {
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
			// All three values are wrapped in literal double quotes, the printer name included.
			exec(new String[] {"\""+commandPath+"\"", "-print-to", "\""+service+"\"", "\""+filePath+"\""});
			getLogger().info("Avvio stampa eseguito...");
		}
		catch (Exception e) {
			throw new Exception("Errore avvio stampa file '"+filename+"' con stampante '"+printService+"'", e);
		}
	}
	private String findFilePath(String filename) {
		if (filename == null || filename.trim().isEmpty())
			throw new RuntimeException("Nome file non indicato");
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
		// A null or blank name selects the default printer; with no default, the lookup gives null
		// and the check below throws.
		if (serviceName == null || serviceName.trim().isEmpty()) {
			getLogger().debug("Stampante non indicata, ricerca stampante di default...");
			service = PrintServiceLookup.lookupDefaultPrintService();
		}
		else {
			getLogger().debug("Ricerca stampante: "+serviceName);
			PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
			for (PrintService s : printServices) {
				// Case is ignored and the first match wins; the service's own name is returned,
				// not the caller's spelling.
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
		String path = System.getenv("SUMATRAPDFCMD");
		if (path == null || path.trim().isEmpty()) {
			getLogger().debug("Variabile d'ambiente SUMATRAPDFCMD non impostata");
			path = "SumatraPDF.exe";
		}
		getLogger().debug("SumaptraPDF path: "+path);
		return path;
	}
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
			Process p = Runtime.getRuntime().exec(cmd);
			getLogger().debug("Process class "+(p.getClass()));
			// Output is consumed before waitFor is called, and each reader returns only at end of
			// stream, so this call lasts until the process closes its streams.
			analizeProcessOutput(p);
			getLogger().debug("Attesa termine comando stampa: "+p.waitFor());
			// waitFor already returned the exit code for the log; exitValue reads it again for the
			// check.
			int exitRC = p.exitValue();
			getLogger().debug("RC comando stampa: "+exitRC);
			// This exception is caught just below and wrapped again with the command text.
			if (exitRC != 0)
				throw new RuntimeException("Comando di stampa terminato con esito negativo, RC="+exitRC);
			getLogger().debug("Comando stampa terminato");
		}
		catch (Exception e) {
			throw new RuntimeException("Errore su comando di stampa "+toString(cmd), e);
		}
	}
	private void analizeProcessOutput(Process p) {
		BufferedReader stdInput = null;
		BufferedReader stdError = null;
		try {
			String s = null;
			//leggo stderr e stdout così il processo non si blocca
			getLogger().debug("Analisi stderr...");
			stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			while ((s = stdError.readLine()) != null) {
		    	// stderr lines go to standard output, while stdout lines go to the debug log.
		    	System.out.println("stderr: "+s);
		    }
			getLogger().debug("Analisi stdout...");
			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((s = stdInput.readLine()) != null) {
		    	getLogger().debug("stdout: "+s);
		    }
			getLogger().debug("Chiusura stdout...");
			stdInput.close();
			// Nulling each reader after closing keeps the catch block from closing it a second
			// time.
			stdInput = null;
			getLogger().debug("Chiusura stderr...");
			stdError.close();
			stdError = null;
		}
		catch (Exception e) {
			// On failure, any reader still open is closed, close errors are only printed, and this
			// wrapper of the original failure is thrown.
			RuntimeException newException = new RuntimeException("Errore analisi output", e);
			if (stdInput != null) {
				try {
					stdInput.close();
				}
				catch (Exception e2) { e2.printStackTrace();}
			}
			if (stdError != null) {
				try {
					stdError.close();
				}
				catch (Exception e2) { e2.printStackTrace();}
			}
			throw newException;
		}
	}
}
