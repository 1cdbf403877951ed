/*
 * Keeps every name unless it matches an ignore rule. Subclasses call accept to add their own
 * checks on top.
 */
package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class PaperFilenameFilter implements FilenameFilter {
	
	private Collection<String> ignoreList = null;

	public PaperFilenameFilter() {
	}
	
	/**
	 * @param ignoreList
	 */
	public PaperFilenameFilter(String[] ignoreList) {
		this(ignoreList!=null ? Arrays.asList(ignoreList) : null);
	}
	
	/**
	 * @param ignoreList
	 */
	public PaperFilenameFilter(Collection<String> ignoreList) {
		if (ignoreList!=null) {
			this.ignoreList = new HashSet<String>();
			for (String rule : ignoreList) {
				// The constructor converts wildcards to regexes: dots become literal and each *
				// becomes .*, so "*.log" matches any name ending in ".log".
				this.ignoreList.add(rule.trim().replace(".", "\\.").replace("*", ".*"));
			}
		}
	}
	
	public void setIgnoreList(String[] list) {
		// Unlike the constructor, the setters store the entries as given, so each one is used as a
		// raw regex. For example, "*.log" here raises a PatternSyntaxException inside accept.
		this.ignoreList = (list!=null ? Arrays.asList(list) : null);
	}

	public void setIgnoreList(Collection<String> list) {
		this.ignoreList = list;
	}

	/*
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		// verify IGNORE rules
		if (ignoreList!=null) {
			for (String rule : ignoreList) {
				try {
					if (name.matches(rule)) return false;
				} catch (Exception e) {
					throw new RuntimeException("Errore applicazione regola di esclusione '"+rule+"' al file '"+dir+File.separator+name+"'", e);
				}
			}
		}
		return true;
	}

}
