package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.util.Collection;

/**
 * File filter that accepts .zip files not matching the ignore rules
 * 
 */
public class ZipFileFilter extends PaperFilenameFilter {

	public ZipFileFilter() {
	}
	
	/**
	 * @param ignoreList
	 */
	public ZipFileFilter(String[] ignoreList) {
		super(ignoreList);
	}
	
	/**
	 * @param ignoreList
	 */
	public ZipFileFilter(Collection<String> ignoreList) {
		super(ignoreList);
	}

	/*
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		// The extension check ignores case; the parent's ignore rules must also pass.
		if (name.toLowerCase().endsWith(".zip") && super.accept(dir, name)) {
			return true;
		}
		return false;
	}

}
