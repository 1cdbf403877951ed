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
		String comandoStampa = getCommand(nomeDispositivoStampa, pathFilePDF);
		runCommand(comandoStampa);
	}

	private void runCommand(String commandoStampa) throws Exception {

		Runtime rt = Runtime.getRuntime();
		Process proc = rt.exec(commandoStampa);
		proc.waitFor();
		Thread.sleep(1000L);
	}

	private String getCommand(String nomeDispositivo, String pathFilePDF) {
		String command = null;

		if ("SumatraPDF".equals(programmaDiStampa))
			command = String.format("%s -print-to %s %s", pathProgrammaDiStampa, nomeDispositivo, pathFilePDF);
		
		return command;
	}	



}
