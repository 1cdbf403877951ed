/*
 * Converts pages of a two-page grayscale TIFF built in memory and checks four things. Picking a
 * page by number gives the right page. STORE returns the input unchanged. Failures surface as
 * RuntimeException. A higher JPEG compression setting yields a smaller file. Each call goes
 * through decode, which builds a new decoder and sets format and quality before the one decode
 * call.
 */
package com.renvirix.caricese.paper.utility.images;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;

import com.renvirix.caricese.paper.utility.images.PaperImageDecoder.ImageFormat;

class PaperImageDecoderTest {

	// Fronte chiaro 200x100 e retro scuro 150x80, con rumore perche' la compressione JPEG conti
	static byte[] tiffDuePagine() throws Exception {
		// One TIFF writer writes both pages as a sequence. Page 1 is 200x100 with samples
		// 160..255, and page 2 is 150x80 with samples 0..95, so the tests tell the pages apart by
		// width.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
			writer.setOutput(out);
			writer.prepareWriteSequence(null);
			writer.writeToSequence(new IIOImage(pagina(200, 100, 160), null, null), null);
			writer.writeToSequence(new IIOImage(pagina(150, 80, 0), null, null), null);
			writer.endWriteSequence();
		}
		return bytes.toByteArray();
	}

	static BufferedImage pagina(int w, int h, int base) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		// Seeding with the width gives the same noise on every run for a given page size.
		Random r = new Random(w);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.getRaster().setSample(x, y, 0, base + r.nextInt(96));
		return img;
	}

	static byte[] decode(byte[] data, int page, ImageFormat format, int quality) {
		PaperImageDecoder d = new PaperImageDecoder();
		d.setDefaultFormat(format);
		d.setJPEGQuality(quality);
		return d.decode(data, page);
	}

	@Test
	void tiffG4DiUnaPagina() throws Exception {
		// Page 2 is the 150-pixel-wide page, so a width of 150 shows that page numbers start at 1
		// and the right page was taken.
		byte[] g4 = decode(tiffDuePagine(), 2, ImageFormat.TIFF, 0);
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(g4))) {
			ImageReader reader = ImageIO.getImageReaders(in).next();
			reader.setInput(in);
			assertEquals(150, reader.read(0).getWidth());
		}
	}

	@Test
	void storeRestituisceIByte() throws Exception {
		byte[] tiff = tiffDuePagine();
		// assertSame, not assertEquals: STORE must hand back the very array it was given.
		assertSame(tiff, decode(tiff, 1, ImageFormat.STORE, 0));
	}

	@Test
	void erroriInRuntimeException() throws Exception {
		byte[] tiff = tiffDuePagine();
		// Asking for BMP output and decoding bytes that are not an image must both end in
		// RuntimeException.
		assertThrows(RuntimeException.class, () -> decode(tiff, 1, ImageFormat.BMP, 0));
		assertThrows(RuntimeException.class, () -> decode("non immagine".getBytes(), 1, ImageFormat.JPEG, 0));
	}

	@Test
	void compressioneMaggioreJpegPiuPiccolo() throws Exception {
		byte[] tiff = tiffDuePagine();
		// Both calls use page 1, and the largest compression value must give strictly fewer bytes
		// than the smallest.
		assertTrue(decode(tiff, 1, ImageFormat.JPEG, PaperImageDecoder.MAX_JPEG_COMPRESSION).length
				< decode(tiff, 1, ImageFormat.JPEG, PaperImageDecoder.MIN_JPEG_COMPRESSION).length);
	}
}
