/*
 * Loads a Properties file from a path or a File. A null argument throws IllegalArgumentException,
 * and any open or parse failure throws RuntimeException.
 */
package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesUtils {
	private final static Logger logger = LoggerFactory.getLogger(PropertiesUtils.class);

	public static Properties load(String path) {
		if (path==null) throw new IllegalArgumentException("Percorso non indicato");
		return load(new File(path));
	}
	
	public static Properties load(File f) {
		if (f==null) throw new IllegalArgumentException("File non indicato");
		InputStream input = null;
		try {
			logger.debug("Caricamento proprieta' da "+f.getAbsolutePath());
			input = new FileInputStream(f);
			Properties p = new Properties();
			p.load(input);
			input.close();
			// Setting the stream to null after the explicit close stops the finally block from
			// closing it a second time.
			input = null;
			return p;
		} catch (Exception e) {
			throw new RuntimeException("Errore lettura "+f.getAbsolutePath());
		} finally {
			// The stream is still open here only when an exception was thrown after it was opened.
			if (input!=null) {
				try {
					input.close();
				} catch (Exception e) {
					logger.error("Caricamento chiusura file "+f.getAbsolutePath(), e);
				}
			}
		}			
	}
	
}
