package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.util.Collection;

/**
 * File filter that accepts .idx files not matching the ignore rules
 * 
 */
public class IdxFileFilter extends PaperFilenameFilter {

	public IdxFileFilter() {
	}
	
	/**
	 * @param ignoreList
	 */
	public IdxFileFilter(String[] ignoreList) {
		super(ignoreList);
	}
	
	/**
	 * @param ignoreList
	 */
	public IdxFileFilter(Collection<String> ignoreList) {
		super(ignoreList);
	}

	/*
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		// The extension check ignores case; ignore rules from the parent still apply to the exact
		// name.
		if (name.toLowerCase().endsWith(".idx") && super.accept(dir, name)) {
			return true;
		}
		return false;
	}

}
