/*
 * Compresses and decompresses whole byte arrays in memory in GZIP format; ungzip reverses gzip.
 */
package com.renvirix.caricese.paper.utility.compression;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {

	public static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream oos = new GZIPOutputStream(baos);
		oos.write(data);
		// Closing the GZIP stream writes the remaining compressed data and the trailer, so the
		// buffer must be read only after this.
		oos.close();
		return baos.toByteArray();
	}

	public static byte[] ungzip(byte[] data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		GZIPInputStream compressedStream = new GZIPInputStream(bais);

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int lunghezza = -1;
		try {
			// Reads in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((lunghezza = compressedStream.read(buffer)) > 0) {
				out.write(buffer, 0, lunghezza);
			}
		} finally {
			compressedStream.close();
		}
		bais.close();

		byte[] res = out.toByteArray();
		out.close();
		return res;
	}

}
