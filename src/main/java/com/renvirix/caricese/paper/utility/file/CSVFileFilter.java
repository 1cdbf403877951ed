/*
 * Accepts a name only if it ends in .csv in any letter case, as in DATI.CSV, and
 * PaperFilenameFilter's own accept also passes; the constructors hand their lists straight to that
 * parent.
 */
package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.util.Collection;

public class CSVFileFilter extends PaperFilenameFilter {
	public CSVFileFilter() {
		super();
	}
	
	public CSVFileFilter(String[] ignoreList) {
		super(ignoreList);
	}
	
	public CSVFileFilter(Collection<String> ignoreList) {
		super(ignoreList);
	}
	
	@Override
	public boolean accept(File dir, String name) {
		if (name.toLowerCase().endsWith(".csv") && super.accept(dir, name))
			return true;
		return false;
	}
}
