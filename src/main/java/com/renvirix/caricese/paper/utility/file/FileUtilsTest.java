/*
 * Prints a hex digest of a file, labelled sha1, from FileUtils.calcDigestHex; the no-argument form
 * uses a fixed Windows path.
 */
package com.renvirix.caricese.paper.utility.file;

import java.io.IOException;

public class FileUtilsTest {

	public void testCalcDigest() throws IOException {
		testCalcDigest("C:\\temp\\temp.txt");
	}

	public void testCalcDigest(String path) throws IOException {
		System.out.println("sha1("+path+") = " + FileUtils.calcDigestHex(path));
	}

}
