/*
 * Runs one timing test per manipulator implementation over a fixed directory of PDFs. Temporary
 * and output files go to sibling .tmp and .out directories, and the megabytes processed and
 * seconds taken are printed.
 */
package com.renvirix.caricese.paper.utility.pdf;

import java.io.File;

public class Test {
	
	public static void main(String[] args) throws Exception {
		//eseguo 2 test con tecniche diverse
		tests(new PDFFileManipulator());
		tests(new PDFMemManipulator());
	}
	static void tests(PDFManipulator prova) throws Exception {
		String DATADIR = "C:/ProvePDF/PDF di produzione/";

		System.out.println("TESTS WITH "+prova.getClass().getName().toUpperCase());
		// A new instance is built by reflection from the argument's class, so each implementation
		// needs a public no-argument constructor.
		testDir(DATADIR + "confronto PDF Creator", prova.getClass().newInstance());
		System.out.println();
	}
	static void testDir(String inputPath, PDFManipulator prova) throws Exception {
		System.out.println("Testing dir "+inputPath);

		String tmpPath = inputPath+".tmp";
		new File(tmpPath).mkdirs();

		String outputPath = inputPath+".out";
		new File(outputPath).mkdirs();

		File[] inputFiles = new File(inputPath).listFiles();
        long inputSize = 0;
		for (int i = 0; i < inputFiles.length; i++)
            inputSize += inputFiles[i].length();

		prova.setInput(inputFiles);
		
		// The %1$04d pattern zero-pads the counter, so counter 7 gives 0007.tmp.
		prova.setTempPath(tmpPath+"/%1$04d.tmp");
		prova.setOutputPath(outputPath+"/%1$04d.pdf");
		// 3 MB, that is 3145728 bytes.
		prova.setMaxDocSize(3 * 1024 * 1024);
		long startTime = System.currentTimeMillis();
		prova.margeSplit();
		long endTime = System.currentTimeMillis();
        System.out.println(""+(inputSize/1024.0/1024.0)+" mb processed in "+((endTime-startTime)/1000.0)+" sec...");
	}
}
