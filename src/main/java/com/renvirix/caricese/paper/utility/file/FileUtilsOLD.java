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

public class FileUtilsOLD {
	/**
	 * The logger is keyed to FileUtils, not this class, so its messages are filed under that name.
	 */
	private final static Logger logger = LoggerFactory.getLogger(FileUtils.class);
	
	public final static String DEFAULT_DIGEST_ALG = "sha1";
	


	/**
	 * Boxed variant: a null offset or length is rejected here instead of failing on unboxing in
	 * the int overload.
	 */
	public static byte[] read(String path, Integer offset, Integer length) {
		if (offset==null) throw new IllegalArgumentException("Impossibile leggere '"+path+"': offset is null"); 
		if (length==null) throw new IllegalArgumentException("Impossibile leggere '"+path+"': length is null");
		return read(path, offset.intValue(), length.intValue());
	}

	/**
	 * Nel nome del file sostituisce < > : | ? * con -
	 * @param path
	 * @return
	 */
	public static String normalizePath(String path) {
		return normalizePath(path, "-");
	}
	
	/**
	 * Only the six listed characters are replaced; path separators are kept, so the whole path is
	 * rewritten, not just the file name. Example: "a:b*c.txt" gives "a-b-c.txt".
	 */
	public static String normalizePath(String path, String rep) {
		return path.replace("<", rep).replace(">", rep).replace(":", rep).replace("|", rep).replace("?", rep).replace("*", rep);
	}

	/**
	 * Returns null on any failure (missing file, skip shortfall, negative length), after logging
	 * it. The buffer is always length bytes; past the end of the file it is left with zeros.
	 */
	public static byte[] read(String path, int offset, int length) {
		FileInputStream istream = null;
		byte[] res = null;
		try {
			File file = new File(path);
			if (!file.exists()) throw new Exception("File "+path+" non esistente");
			byte[] bucket = new byte[length];
			istream = new FileInputStream(file);
			// A zero or negative offset reads from the start of the file.
			if (offset>0) {
				if (istream.skip(offset)!=offset) throw new Exception("istream.skip fallita per offset "+offset);
			}
			istream.readNBytes(bucket, 0, length);
			res = bucket;
		} catch (Throwable t) {
			logger.error("Errore lettura file ["+path+":"+offset+":"+length+"]", t);
		} finally {
			safeCloseStream(istream, path);
		}
		return res;
	}
	
	/**
	 * Sizes the buffer from available(), which for a file stream is the bytes left to read;
	 * returns null if the file cannot be opened.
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
	 * Failures are logged, not thrown, so callers cannot tell whether the write succeeded.
	 */
	public static void writeFile(String path, byte[] bytes) {
		FileOutputStream s = null;
		try {
			s = new FileOutputStream(new File(path));
			s.write(bytes);
		} catch (Throwable t) {
			t.printStackTrace();
			String strbytes = (bytes!=null ? String.valueOf(bytes.length) : "null");
			logger.error("Errore scrittura file "+path+" ("+strbytes+" byte)", t);
		} finally {
			safeCloseStream(s, path);
		}
	}

	/**
	 * Returns null when the URL cannot be turned into a file, such as a non-file scheme.
	 */
	public static Properties readProperties(URL pathConfig) {
		File file = null;
		try {
			file = new File(pathConfig.toURI());
		} catch (Throwable t) {
			logger.error("Errore nella file "+pathConfig, t);
			return null;
		}
		return readProperties(file);
	}
	
	/**
	 * Returns null if the file cannot be opened or read.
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
	 * Two upper-case hex digits per byte, so a 20-byte digest gives 40 characters.
	 */
	public static String calcDigestHex(String path) throws IOException {
		byte[] hash = calcDigest(path);
		String result = "";
		for (int i=0; i < hash.length; i++) {
			result += String.format("%02X", hash[i]);
		}
		return result;
	}

	/**
	 * 
	 * @param path
	 * @return un array di byte
	 * @throws IOException
	 */
	public static byte[] calcDigest(String path) throws IOException {
		return calcDigest(path, DEFAULT_DIGEST_ALG);
	}
	
	private static byte[] calcDigest(String path, String alg) throws IOException {
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			MessageDigest md = MessageDigest.getInstance(alg);
			DigestInputStream dis = new DigestInputStream(is, md);
			// The loop only drains the stream; the 1 MiB buffer is discarded and the digest is
			// updated as a side effect of each read.
			byte[] buff = new byte[1024*1024];
			while (dis.read(buff)!=-1);
			// Closed and nulled before digest() so the finally block does not close it a second
			// time.
			is.close();
			is = null;
			return md.digest();			
		} catch(IOException e) {
			throw e;
		} catch(Exception e) {
			throw new IOException(e);
		} finally {
			safeCloseStream(is, path);
		}
	}
	
	protected static void safeCloseStream(InputStream stream, String spath) {
		if (stream!=null) {
			try {
				stream.close();
			} catch (Exception t) {
				t.printStackTrace();
				logger.error("Errore chiusura InputStream '"+spath+"'", t);
			}
		}
	}
	
	protected static void safeCloseStream(OutputStream stream, String spath) {
		if (stream!=null) {
			try {
				stream.close();
			} catch (Exception t) {
				t.printStackTrace();
				logger.error("Errore chiusura OutputStream '"+spath+"'", t);
			}
		}
	}
	
	public static String extractFilenameNoExt(File path) {
		return stripExtension(path.getName());
	}
	
	public static String extractFilenameNoExt(String path) {
		return stripExtension(new File(path).getName());
	}
	
	public static String getExtension(final String str) {          
		if(str == null) return null;          
		int pos = str.lastIndexOf(".");          
		// With no dot, the whole name is returned as the extension, not an empty string.
		if(pos == -1) return str;    
			return str.substring(pos + 1);

	}     
	
	public static String stripExtension(final String str) {          
	     if(str == null) return null;          
	     int pos = str.lastIndexOf(".");          
	     // Only the last dot counts: "a.tar.gz" becomes "a.tar".
	     if(pos == -1) return str;          
	     return str.substring(0, pos);     
	}
	
	// ------------- DIRECTORY
	
	/**
	 * Creates a dir, not forcing, if not exists
	 * @param path
	 * @throws IOException
	 */
	public static void mkdir(String path) throws IOException {
		mkdir(path==null ? null : new File(path));
	}
	
	/**
	 * Creates a dir, not forcing, if not exists
	 * @param dir
	 * @throws IOException
	 */
	public static void mkdir(File dir) throws IOException {
		// A null directory is reported as FileNotFoundException with no message.
		if (dir==null) throw new FileNotFoundException(null);
		// An existing path counts as success even when it is a regular file.
		if (dir.exists()) return;
		if (!dir.mkdir()) {
			throw new IOException("Unable to create "+dir.getAbsolutePath());
		}
	}	

	/**
	 * Creates a dir, creating subdirs if needed, if not exists
	 * @param path
	 * @throws IOException
	 */
	public static void mkdirs(String path) throws IOException {
		mkdirs(path==null ? null : new File(path));
	}
	
	/**
	 * Creates a dir, creating subdirs if needed, if not exists
	 * @param dir
	 * @throws IOException
	 */
	public static void mkdirs(File dir) throws IOException {
		if (dir==null) throw new FileNotFoundException(null);
		if (dir.exists()) return;
		if (!dir.mkdirs()) {
			throw new IOException("Unable to create "+dir.getAbsolutePath());
		}
	}	
	
	/**
	 * Deletes an empty dir, fails if it contains files
	 * @param path
	 * @throws IOException
	 */
	public static void rmdir(String path) throws IOException {
		rmdir(path==null ? null : new File(path));
	}
	
	/**
	 * Deletes an empty dir, fails if it contains files
	 * @param dir
	 * @throws IOException
	 */
	public static void rmdir(File dir) throws IOException {	
		rmdirAux(dir, false);		
	}	
	
	/**
	 * Recursive deleting, files accepted
	 * @param path
	 * @throws IOException
	 */
	public static void rmdirs(String path) throws IOException {
		rmdirs(path==null ? null : new File(path));
	}
	
	/**
	 * Recursive deleting, files accepted
	 * @param dir
	 * @throws IOException
	 */
	public static void rmdirs(File dir) throws IOException {		
		rmdirAux(dir, true);
	}
	
	private static void rmdirAux(File dir, boolean recursive) throws IOException {
		if (dir==null) throw new FileNotFoundException(null);
		// A missing path is a no-op, for both the recursive and the non-recursive mode.
		if (!dir.exists()) return;
		//
		File[] files = dir.listFiles();
		// A plain file has no list: it is deleted below.
		if (files == null) files = new File[0];
		// Children are emptied depth-first before the parent delete below, because File.delete
		// fails on a non-empty directory. A symbolic link is removed, not followed.
		if (recursive) {
			for (File f : files) {
				if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
					rmdirAux(f, recursive);
				} else if (f.isFile() || Files.isSymbolicLink(f.toPath())) {
					if (!f.delete()) {
						throw new IOException("Unable to delete "+f.getAbsolutePath());
					}
				}
			}
		} else {
			if (files.length>0) {
				throw new IOException("Unable to delete dir " + dir.getAbsolutePath()+", is not empty");
			}
		}
		if (!dir.delete()) {
			throw new IOException("Unable to delete "+dir.getAbsolutePath());
		}		
	}
	
	/**
	 * Delete a file
	 * @param path
	 * @throws IOException
	 */
	public static void rmfile(String path) throws IOException {
		rmfile(path==null ? null : new File(path));
	}
	
	/**
	 * Delete a file
	 * @param file
	 * @throws IOException
	 */
	public static void rmfile(File file) throws IOException {
		if (file==null) throw new FileNotFoundException(null);
		if (!file.exists()) return;
		// A directory is refused here; use rmdir or rmdirs instead.
		if (file.exists() && file.isDirectory()) {
			throw new IOException(file.getAbsolutePath()+" is a directory");
		}
		if (!file.delete()) {
			throw new IOException("Unable to delete "+file.getAbsolutePath());
		}
	}	
	
	/**
	 * N.B. E' obbligatorio che entrambi i percorsi esistano
	 * @param base
	 * @param child
	 * @return
	 * @throws IOException
	 */
	public static boolean isSubDirectory(String base, String child) throws IOException {
    	return isSubDirectory(base!=null ? new File(base) : null, child!=null ? new File(child) : null);
	}
	
	/**
	 * N.B. E' obbligatorio che entrambi i percorsi esistano
	 * @param base
	 * @param child
	 * @return
	 * @throws IOException
	 */
	public static boolean isSubDirectory(File base, File child) throws IOException {
		if (base==null) return false;
		if (!base.exists()) return false;
		if (child==null) return false;
		if (!child.exists()) return false;
		//
		base = base.getCanonicalFile();
		child = child.getCanonicalFile();
		//
		File current = child;
		// Walks up the ancestors, so the base itself counts as its own subdirectory.
		while (current!=null) {
			if (base.equals(current)) return true;
			current = current.getParentFile();
		}
		return false;
	}

	// ---- TESTS SUBDIR

	static void testsdirs() {
		try {
			// These checks use absolute Windows paths and create and delete real directories under
			// c:/temp.
			String base = "c:/temp/com.renvirix.caricese.paper.utility.file.FileUtils.tests.base";
			//
	        System.out.println(isSubDirectory("c:/temp", "c:/"));
	        System.out.println(isSubDirectory("c:/temp", "c:/temp/"));
	        System.out.println(isSubDirectory("c:/temp", "c:/temp/daprod"));
	        System.out.println(isSubDirectory("c:/temp", "c:/temp/../windows"));
	        //
	        mkdir(base);
	        rmdir(base);
	        mkdirs(base);
	        rmdir(base);
	        mkdirs(base+"/sub1/sub2/sub3");
	        // Removes only the leaf; base, sub1 and sub2 remain for the recursive removal below.
	        rmdir(base+"/sub1/sub2/sub3");
	        mkdirs(base+"\\sub1\\sub2\\sub3");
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
