/*
 * Reads a whole file or a block of it into a byte array, throwing on every problem. The Integer
 * overload checks for null and unboxes, the two-int overload turns on the bounds check, and the
 * four-argument method does the work: it validates arguments, optionally checks offset plus length
 * against the file size, skips to the offset and reads. Failures inside the reading part come back
 * as IOException wrapping the cause; a failed close in finally is only printed.
 */
package com.renvirix.caricese.paper.utility.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileReader {
	
	public static byte[] read(String path, Integer offset, Integer length) throws IllegalArgumentException, IOException {
		if (path == null)
			throw new IllegalArgumentException("path non valido");
		if (offset == null)
			throw new IllegalArgumentException("offset is NULL");
		if (length == null)
			throw new IllegalArgumentException("length is NULL");
		return read(path, offset.intValue(), length.intValue());
	}
	
	public static byte[] read(String path, int offset, int length) throws IllegalArgumentException, IOException {
		return read(path, offset, length, true);
	}
	
	public static byte[] read(String path, int offset, int length, boolean checkLimits) throws IllegalArgumentException, IOException {
		if (path == null)
			throw new IllegalArgumentException("path non valido");
		
		// These argument checks sit outside the try, so they reach the caller as
		// IllegalArgumentException instead of being wrapped.
		if (offset < 0)
			throw new IllegalArgumentException("offset="+offset+" non valido");

		if (length < 0)
			throw new IllegalArgumentException("length="+length+" non valido");
		
		FileInputStream s = null;
		try {
			File file = new File(path);
			if (!file.exists())
				throw new IOException("File "+path+" non esistente");

			if (checkLimits) {
				long filelen = file.length();
				// The sum is widened to long so a large block cannot overflow: offset
				// 2,000,000,000 plus length 500,000,000 gives 2,500,000,000, compared correctly
				// with the file size.
				if ((long) offset + length > filelen)
					throw new IOException("Blocco ["+offset+":"+length+"] oltre la fine del file (" + filelen + ")");
			}

			s = new FileInputStream(file);
			
			if (offset > 0) {
				if (s.skip(offset) != offset)
					throw new IOException("Posizionamento a "+offset+" fallito");
			}
			
			byte[] data = new byte[length];
			// Past the end of the file the rest of the array stays zero.
			s.readNBytes(data, 0, length);
			
			s.close();
			// Clearing s after a successful close keeps the finally block from closing it again.
			s = null;
			
			return data;
		} catch (IOException ioe) {
			throw new IOException("Errore lettura file "+path, ioe);
		} catch (Exception e) {
			throw new IOException("Errore lettura file "+path, e);
		} finally {
			if (s != null)
				try {
					s.close();
				} catch (Exception e) {
					System.err.println("Errore lettura file "+path); e.printStackTrace();
				}
		}
	}
	
	/**
	 * A file of 3,000,000,000 bytes casts to int as -1,294,967,296, which differs from the long,
	 * so sizes beyond int range are refused.
	 */
	public static byte[] read(String path) throws IllegalArgumentException, IOException {
		if (path == null)
			throw new IllegalArgumentException("path non valido");
		
		FileInputStream s = null;
		try {
			File file = new File(path);
			if (!file.exists())
				throw new IOException("File "+path+" non esistente");

			s = new FileInputStream(file);
			
			long longlength = file.length();
			int length = (int) longlength;
			if (length != longlength)
				throw new IOException("File size >= 2 GB");
			
			byte[] data = new byte[length];
			s.readNBytes(data, 0, length);
			
			s.close();
			s = null;
			
			return data;
		} catch (IOException ioe) {
			throw new IOException("Errore lettura file "+path, ioe);
		} catch (Exception e) {
			throw new IOException("Errore lettura file "+path, e);
		} finally {
			if (s != null)
				try {
					s.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}
