/*
 * Decides which names a directory listing keeps. A name is dropped first if it is the wrong kind
 * while onlyFiles or onlyDirs is set, then if it matches any ignore rule. If select rules exist,
 * it is kept only when one of them matches; otherwise it is kept. The setters turn wildcard rules
 * into regexes through convertRules, and a null list turns that check off.
 */
package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * N.B. Le regole sono regex in cui '.' e' letterale e '*' vale come carattere jolly
 *
 */
public class PaperComplexFilter implements FilenameFilter {
	
	private boolean onlyDirs = false;

	private boolean onlyFiles = false;

	private Collection<String> selectList = null;
	
	private Collection<String> ignoreList = null;

	public PaperComplexFilter() {
	}

	public void setOnlyDirs(boolean onlyDirs) {
		this.onlyDirs = onlyDirs;
	}

	public void setOnlyFiles(boolean onlyFiles) {
		this.onlyFiles = onlyFiles;
	}
	
	public void setIgnoreList(String ... list) {
		// A null varargs array clears the list rather than leaving the old rules in place.
		setIgnoreList(list!=null ? Arrays.asList(list) : null);
	}

	public void setIgnoreList(Collection<String> list) {
		this.ignoreList = convertRules(list);
	}
	
	public void setSelectList(String ... list) {
		setSelectList(list!=null ? Arrays.asList(list) : null);
	}

	public void setSelectList(Collection<String> list) {
		this.selectList = convertRules(list);
	}

	private static Set<String> convertRules(Collection<String> rules) {
		if (rules==null) return null;
		Set<String> result = new HashSet<String>();
		for (String rule : rules) {
			// For example, "*.tmp" becomes the regex ".*\.tmp". Other regex symbols such as ? or [
			// pass through unchanged. Because String.matches must match the whole name,
			// "a.tmp.bak" is not caught by this rule. Duplicate rules collapse into one entry in
			// the set.
			result.add(rule.trim().replace(".", "\\.").replace("*", ".*"));
		}
		return result;		
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		// isDirectory and isFile are both false for a missing path, so a name with no file on disk
		// passes both kind checks.
		File targetFile = new File(dir+File.separator+name);
		//
		if (onlyFiles && targetFile.isDirectory()) {
			return false;
		}
		if (onlyDirs && targetFile.isFile()) {
			return false;
		}
		//
		// verify IGNORE rules
		if (ignoreList!=null) {
			for (String rule : ignoreList) {
				try {
					if (name.matches(rule)) return false;
				} catch (Exception e) {
					// A malformed rule throws PatternSyntaxException, which is rethrown unchecked
					// and ends the listing.
					throw new RuntimeException("Errore applicazione regola di esclusione '"+rule+"' al file '"+targetFile+"'", e);
				}
			}
		}
		//
		// verify SELECT rules
		if (selectList!=null) {
			for (String rule : selectList) {
				try {
					if (name.matches(rule)) return true;
				} catch (Exception e) {
					throw new RuntimeException("Errore applicazione regola di selezione '"+rule+"' al file '"+targetFile+"'", e);
				}
			}
			// A select list that is set but matches nothing rejects the name, and an empty set
			// rejects every name.
			return false;
		}
		return true;
	}

}
