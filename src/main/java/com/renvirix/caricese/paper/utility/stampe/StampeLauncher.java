/*
 * Builds a print command line for an external PDF program and runs it as a child process, waiting
 * for it to end; stampaSuDispositivo passes through getCommand, then runCommand.
 */
package com.renvirix.caricese.paper.utility.stampe;

public class StampeLauncher {

	private String programmaDiStampa = null;
	private String pathProgrammaDiStampa = null;

	public StampeLauncher(	String programmaDiStampa,
							String pathProgrammaDiStampa) {
		
		
		this.programmaDiStampa		= programmaDiStampa;
		this.pathProgrammaDiStampa	= pathProgrammaDiStampa;
	}

	/*	Esempio di comando:
	 * 	C:/SumatraPDF/SumatraPDF.exe -print-to STAMPANTE c://PAPER/PAPER-DATA/STAMPE/141812836_3.pdf
	 * */
	public void stampaSuDispositivo(String pathFilePDF, String nomeDispositivoStampa) throws Exception {
		String[] comandoStampa = getCommand(nomeDispositivoStampa, pathFilePDF);
		runCommand(comandoStampa);
	}

	private void runCommand(String[] commandoStampa) throws Exception {

		Runtime rt = Runtime.getRuntime();
		Process proc = rt.exec(commandoStampa);
		// waitFor blocks until the print program exits, and a nonzero exit code reaches the caller
		// as an exception.
		int uscita = proc.waitFor();
		if (uscita != 0)
			throw new Exception("Comando di stampa terminato con codice " + uscita);
		// The one-second pause happens only after a successful exit.
		Thread.sleep(1000L);
	}

	private String[] getCommand(String nomeDispositivo, String pathFilePDF) {
		String[] command = null;

		// Only the program name SumatraPDF is recognized; for any other name the array stays null.
		if ("SumatraPDF".equals(programmaDiStampa))
			command = new String[] { pathProgrammaDiStampa, "-print-to", nomeDispositivo, pathFilePDF };
		
		return command;
	}	



}
