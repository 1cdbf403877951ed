/*
 * Static helpers for reading and writing whole or partial files, loading Properties, hashing a
 * file, editing path strings and extensions, and creating and removing directories. The byte and
 * Properties readers log failures through the class logger and return null, while the write,
 * digest and directory methods throw IOException. Streams are closed in finally blocks through
 * safeCloseStream, which logs and swallows close errors, so a close error does not replace the
 * result or an earlier exception.
 */
package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {
	private static final Logger logger = LoggerFactory.getLogger(FileUtils.class);
	
	/**
	 * Algorithm name handed to MessageDigest.getInstance by calcDigest(path), and so by
	 * calcDigestHex.
	 */
	public static final String DEFAULT_DIGEST_ALG = "sha1";
	
	/**
	 * Null offset or length is refused with IllegalArgumentException before unboxing, which would
	 * otherwise throw NullPointerException; failures in the read itself still come back as null.
	 */
	public static byte[] read(String path, Integer offset, Integer length) {
		
		if (offset == null)
			throw new IllegalArgumentException("Impossibile leggere '"+path+"': offset is null");
		
		if (length == null)
			throw new IllegalArgumentException("Impossibile leggere '"+path+"': length is null");
		
		return read(path, offset.intValue(), length.intValue());
	}
	
	/**
	 * Uses "-" as replacement, so "a:b*c" becomes "a-b-c".
	 */
	public static String normalizePath(String path) {
		return normalizePath(path, "-");
	}

	/**
	 * Each of < > : | ? * is replaced wherever it appears; slashes and backslashes are left alone,
	 * so directory separators survive.
	 */
	public static String normalizePath(String path, String rep) {
		path = path.replace("<", rep)
				.replace(">", rep)
				.replace(":", rep)
				.replace("|", rep)
				.replace("?", rep)
				.replace("*", rep);
		return path;
	}

	/**
	 * Allocates length bytes, skips to offset and reads up to length bytes; bytes past the end of
	 * the file stay zero. Any Throwable, including a missing file or a negative length, is logged
	 * and null is returned, so callers must check for null.
	 */
	public static byte[] read(String path, int offset, int length) {
		FileInputStream istream = null;
		byte[] res = null;
		try {
			File file = new File(path);
			if (!file.exists())
				throw new Exception("File "+path+" non esistente");

			byte[] bucket = new byte[length];
			istream = new FileInputStream(file);
			if (offset > 0) {
				// A short skip is treated as a failure instead of reading from the wrong position.
				if (istream.skip(offset) != offset)
					throw new Exception("istream.skip fallita per offset "+offset);
			}
			istream.readNBytes(bucket, 0, length);
			
			// res is set only after the read completes, so any earlier failure leaves it null.
			res = bucket;
		} catch (Throwable t) {
			logger.error("Errore lettura file ["+path+":"+offset+":"+length+"]", t);
		} finally {
			safeCloseStream(istream, path);
		}
		return res;
	}

	/**
	 * Sizes the buffer from available() right after opening and reads that many bytes; errors are
	 * printed and logged, never thrown.
	 */
	public static byte[] readFile(String path) {
		byte[] b = null;
		FileInputStream istream = null;
		try {
			istream = new FileInputStream(new File(path));
			b = new byte[istream.available()];
			istream.readNBytes(b, 0, b.length);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error("Errore lettura file "+path, t);
		} finally {
			safeCloseStream(istream, path);
		}
		return b;
	}
	
	/**
	 * Creates any missing parent directories before writing; a failure in either step comes back
	 * as IOException wrapping the cause.
	 */
	public static void writeFileAndPath(String path, byte[] bytes) throws IOException {
		try {
			File percorso = new File(path);
			mkdirs(percorso.getParentFile());
			writeFile(percorso, bytes);
		} catch (Exception e) {
			throw new IOException("Errore scrittura file e/o path"+path, e);
		}
	}
	
	public static void writeFile(String path, byte[] bytes) throws IOException {
		writeFile(new File(path), bytes);
	}
	
	/**
	 * FileOutputStream truncates an existing file, so the bytes replace its whole content; open
	 * and write errors become IOException, close errors are only logged.
	 */
	public static void writeFile(File file, byte[] bytes) throws IOException {
		FileOutputStream s = null;
		try {
			s = new FileOutputStream(file);
			s.write(bytes);
		} catch (Exception e) {
			throw new IOException("Errore scrittura file" + file.getAbsolutePath(), e);
		} finally {
			safeCloseStream(s, file.getAbsolutePath());
		}
	}

	/**
	 * A URL that cannot be turned into a URI, or whose URI is not a file: one, makes the
	 * conversion fail; that is logged and null is returned.
	 */
	public static Properties readProperties(URL pathConfig) {
		File file = null;
		try {
			file = new File(pathConfig.toURI());
		} catch (Throwable t) {
			logger.error("Errore nella file " + pathConfig, t);
			return null;
		}
		
		return readProperties(file);
	}
	
	/**
	 * Returns null after logging if the file cannot be opened or parsed; a Properties object is
	 * handed out only after load completes.
	 */
	public static Properties readProperties(File file) {
		FileInputStream istream = null;
		Properties param = null;
		try {
			istream = new FileInputStream(file);
			param = new Properties();
			param.load(istream);
		} catch (Exception t) {
			logger.error("Errore lettura file "+file.getAbsolutePath(), t);
			param = null;
		} finally {
			safeCloseStream(istream, file.getAbsolutePath());
		}
		return param;
	}
	
	/**
	 * Each digest byte becomes two uppercase hex digits, with negatives read as unsigned: byte -1
	 * gives "FF" and byte 10 gives "0A", so the text is twice the digest length.
	 */
	public static String calcDigestHex(String path) throws IOException {
		byte[] hash = FileUtils.calcDigest(path);
		String result = "";
		for (int i = 0; i < hash.length; i++)
			result += String.format("%02X", hash[i]);
		return result;
	}

	public static byte[] calcDigest(String path) throws IOException {
		return calcDigest(path, DEFAULT_DIGEST_ALG);
	}
	
	/**
	 * DigestInputStream feeds every byte read into md, so the empty loop just drains the file in 1
	 * MiB chunks before digest() is taken. A NoSuchAlgorithmException is wrapped in IOException,
	 * while I/O errors pass through unchanged.
	 */
	private static byte[] calcDigest(String path, String alg) throws IOException  {
		   InputStream     is = null;
		   try {
		       is = new FileInputStream(path);
		       MessageDigest md = MessageDigest.getInstance(alg);
		       DigestInputStream dis = new DigestInputStream(is, md);

		       byte[]  buff = new byte[1024*1024];
			   while (dis.read(buff) != -1)
			       ;
			   // Clearing is after closing keeps the finally block from closing it a second time.
			   is.close();
			   is = null;
			   
			   return md.digest();
		   } catch (IOException e) {
		       throw e;
		   } catch (Exception e) {
		       throw new IOException(e);
		   } finally {
				safeCloseStream(is, path);
		   }
	  }
	
	/**
	 * Null is accepted so finally blocks can call this when opening failed; close errors are
	 * printed and logged but never rethrown.
	 */
	protected static void safeCloseStream(InputStream stream, String spath) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception t) {
				t.printStackTrace();
				logger.error("Errore chiusura InputStream '"+spath+"'", t);
			}
		}
	}
	
	/**
	 * Output-stream counterpart of the method above, with the same null and error handling.
	 */
	protected static void safeCloseStream(OutputStream stream, String spath) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception t) {
				t.printStackTrace();
				logger.error("Errore chiusura OutputStream '"+spath+"'", t);
			}
		}
	}

	/**
	 * getName drops the directories first, so a dot in a folder name is ignored:
	 * "/data/v1.2/report" gives "report".
	 */
	public static String extractFilenameNoExt(File path) {
		return stripExtension(path.getName());
	}
	
	public static String extractFilenameNoExt(String path) {
		return stripExtension(new File(path).getName());
	}
	
	public static String getExtension(String str) {
	    if (str == null)
	        return null;
	    
	    int pos = str.lastIndexOf(".");
	    if (pos == -1)
	    	return str;
	    
	    return str.substring(pos + 1);
	}
	
	/**
	 * Cuts at the last dot only: "archive.tar.gz" gives "archive.tar"; null passes through as
	 * null.
	 */
	public static String stripExtension(String str) {
	    if (str == null)
	        return null;
	    
	    int pos = str.lastIndexOf(".");
	    if (pos == -1)
	    	return str;
	    
	    return str.substring(0, pos);
	}
	
	public static void mkdir(String path) throws IOException {
		mkdir(path == null ? null : new File(path));
	}
	
	/**
	 * Creates one level only, so it fails with IOException when the parent is missing; an existing
	 * path returns unchanged, and null throws FileNotFoundException.
	 */
	public static void mkdir(File dir) throws IOException {
		if (dir == null)
			throw new FileNotFoundException(null);
		
		if (dir.exists())
			return;
		
		if (!dir.mkdir())
			throw new IOException("Unable to create "+dir.getAbsolutePath());
	}
	
	public static void mkdirs(String path) throws IOException {
		mkdirs(path == null ? null : new File(path));
	}
	
	/**
	 * Creates every missing ancestor; mkdirs returning false becomes IOException.
	 */
	public static void mkdirs(File dir) throws IOException {
		if (dir == null)
			throw new FileNotFoundException(null);
		
		if (dir.exists())
			return;
		
		if (!dir.mkdirs())
			throw new IOException("Unable to create "+dir.getAbsolutePath());
	}
	
	public static void rmdir(String path) throws IOException {
		rmdir(path == null ? null : new File(path));
	}
	
	/**
	 * Removes only an empty directory; a missing one is ignored.
	 */
	public static void rmdir(File dir) throws IOException {
		rmdirAux(dir, false);
	}
	
	public static void rmdirs(String path) throws IOException {
		rmdirs(path == null ? null : new File(path));
	}
	
	/**
	 * Removes the directory and everything in it, depth first.
	 */
	public static void rmdirs(File dir) throws IOException {
		rmdirAux(dir, true);
	}
	
	private static void rmdirAux(File dir, boolean recursive) throws IOException {
		if (dir == null)
			throw new FileNotFoundException(null);
		
		if (!dir.exists())
			return;
		
		// listFiles returns null when dir is a plain file or cannot be read.
		File[] files = dir.listFiles();
		if (files == null)
			throw new IOException("Unable to list "+dir.getAbsolutePath());
		
		if (recursive) {
			for (File f: files) {
				// Children are removed before their parent, because delete() works only on an
				// empty directory. A symbolic link is removed, not followed.
				if (f.isDirectory() && !Files.isSymbolicLink(f.toPath()))
					rmdirAux(f, recursive);
				else if (f.isFile() || Files.isSymbolicLink(f.toPath())) {
					if (!f.delete())
						throw new IOException("Unable to delete "+f.getAbsolutePath());
				}
			}
		} else {
			// Non-recursive mode refuses any entry at all, so nothing inside a non-empty directory
			// is deleted.
			if (files.length > 0)
				throw new IOException("Unable to delete dir "+dir.getAbsolutePath()+", is not empty");
		}
		
		// Reached once the children are gone in recursive mode, or for an empty directory
		// otherwise.
		if (!dir.delete())
			throw new IOException("Unable to delete "+dir.getAbsolutePath());
	}
	
	public static void rmfile(String path) throws IOException {
		rmfile(path == null ? null : new File(path));
	}
	
	/**
	 * A missing file is not an error; a directory is refused with IOException, since rmdir and
	 * rmdirs remove directories.
	 */
	public static void rmfile(File file) throws IOException {
		if (file == null)
			throw new FileNotFoundException(null);
		
		if (!file.exists())
			return;
		
		if (file.exists() && file.isDirectory())
			throw new IOException(file.getAbsolutePath()+" is a directory");
		
		if (!file.delete())
			throw new IOException("Unable to delete "+file.getAbsolutePath());
	}
	
	public static boolean isSubDirectory(String base, String child) throws IOException {
		return isSubDirectory(base != null ? new File(base) : null, child != null ? new File(child) : null);
	}
	
	/**
	 * Both paths must exist, else false. After canonicalisation, which resolves "..", "." and
	 * symbolic links, it walks up child's parents looking for base, so base itself counts. For
	 * "c:/temp" and "c:/temp/../windows" the child becomes c:/windows, whose parents c:/ and then
	 * null never match, giving false.
	 */
	public static boolean isSubDirectory(File base, File child) throws IOException {
		if (base == null)
			return false;
		
		if (!base.exists())
			return false;
		
		if (child == null)
			return false;
		
		if (!child.exists())
			return false;

		base = base.getCanonicalFile();
		child = child.getCanonicalFile();

		File parentFile = child;
		while (parentFile != null) {
			if (base.equals(parentFile)) {
				// Equal paths return true on the first pass, before any parent is taken.
				return true;
			}
			parentFile = parentFile.getParentFile();
		}
		return false;
	}
	
 	/**
 	 * Prints isSubDirectory results for four pairs, then creates and removes directories under
 	 * base with mkdir, mkdirs and single-level rmdir, ending with rmdirs on the whole tree; any
 	 * exception is printed instead of TESTS OK.
 	 */
 	static void testsdirs() {
 		try {
 	 		String base = "c:/temp/com.renvirix.caricese.paper.utility.file.FileUtils.tests.base";
 	 		System.out.println(isSubDirectory("c:/temp", "c:/"));
 	 		System.out.println(isSubDirectory("c:/temp", "c:/temp/"));
 	 		System.out.println(isSubDirectory("c:/temp", "c:/temp/daprod"));
 	 		System.out.println(isSubDirectory("c:/temp", "c:/temp/../windows"));
 	 		
 	 		mkdir(base);
 	 		rmdir(base);
 	 		mkdirs(base);
 	 		rmdir(base);
 	 		mkdirs(base + "/sub1/sub2/sub3");
 	 		// rmdir removes only the empty leaf sub3; sub1 and sub2 stay until rmdirs on base.
 	 		rmdir(base + "/sub1/sub2/sub3");
 	 		mkdirs(base + "\\sub1\\sub2\\sub3");
 	 		rmdirs(base);
 	 		System.out.println("TESTS OK");
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 	}

 	
	public static void main(String[] args) throws Throwable {
		testsdirs();
	}
	
	

}
