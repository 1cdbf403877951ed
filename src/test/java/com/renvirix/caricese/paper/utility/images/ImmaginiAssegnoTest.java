/*
 * Checks how a cheque image location is computed from base folder, type, code, date, batch name
 * and block offsets, and that the bytes read from it decode to the expected page. When the back
 * block matches the front block, the back is page 2 of the front file. Otherwise it is page 1 of a
 * separate .rim file. Volume images use the batch name as the path unchanged.
 */
package com.renvirix.caricese.paper.utility.images;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvirix.caricese.paper.utility.converter.DateUtils;

class ImmaginiAssegnoTest {

	@TempDir
	File dir;

	@Test
	void fronteERetroDalloStessoBlocco() throws Exception {
		// The two-page TIFF has a 200-pixel-wide first page and a 150-pixel-wide second page,
		// which tells front from back.
		byte[] tiff = PaperImageDecoderTest.tiffDuePagine();
		File fim = new File(dir, "2020/01234/LOTTO1.fim");
		fim.getParentFile().mkdirs();
		// Ten leading bytes put the TIFF at offset 10 in the file, so the offset must be honoured
		// when reading.
		byte[] contenuto = new byte[10 + tiff.length];
		System.arraycopy(tiff, 0, contenuto, 10, tiff.length);
		Files.write(fim.toPath(), contenuto);

		Date lavorazione = DateUtils.getDate(2020, 6, 1);
		PaperImageDecoder decoder = new PaperImageDecoder();
		for (boolean fronte : new boolean[] { true, false }) {
			// Front and back get the same offset 10 and the same length, so both resolve to the
			// .fim file, with the front on page 1 and the back on page 2.
			ImageStorageLocation loc = ImageStorageLocation.calc(dir.getPath(), (byte) 2, 1234, lavorazione, "LOTTO1", fronte, 10, tiff.length, 10, tiff.length);
			assertEquals(fim.getPath(), loc.getFilePath());
			assertEquals(fronte ? 1 : 2, loc.getPage());
			byte[] dati = PaperImage.readFromFile(loc.getFilePath(), loc.getFileOffset(), loc.getDataLen());
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(decoder.decode(dati, loc.getPage())));
			assertEquals(fronte ? 200 : 150, img.getWidth());
		}
	}

	@Test
	void posizioni() {
		ImageStorageLocation retro = ImageStorageLocation.calc("/img", 2, 1234, 2020, "X", false, 0, 100, 100, 50);
		// toString writes [path:offset:length:page]; the back block 100/50 differs from the front
		// block, so it goes to a .rim file as page 1.
		assertEquals("[/img/2020/01234/X.rim:100:50:1]", retro.toString().replace(File.separatorChar, '/'));
		ImageStorageLocation volume = ImageStorageLocation.calc("/img", (byte) 1, 1234, 2020, "vol/X.tif", false, 0, 100, 0, 100);
		// For type 1 the name is the whole path, without base, year or code folders, and the
		// matching back block is page 2.
		assertEquals("[vol/X.tif:0:100:2]", volume.toString());
		ImageStorageLocation nulli = ImageStorageLocation.calc("/img", (Byte) null, null, (Date) null, "X", false, null, null, null, null);
		// With every value null, the year folder is 0, the code appears as -0001, the offset as -3
		// and the length as -4.
		assertEquals("[/img/0/-0001/X.rim:-3:-4:1]", nulli.toString().replace(File.separatorChar, '/'));
		assertTrue(PaperImage.isVolumeImage(Integer.valueOf(1)));
		assertFalse(PaperImage.isVolumeImage((Short) null));
	}

	@Test
	void lunghezzaNegativaLeggeIlMassimo() throws Exception {
		File f = new File(dir, "img.bin");
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		// The int overload with length -1 returns a buffer of OTTICO_DIM_MAX_IMAGE bytes, even
		// though the file holds only 3.
		assertEquals(PaperImage.OTTICO_DIM_MAX_IMAGE, PaperImage.readFromFile(f.getPath(), 0, -1).length);
		assertEquals(2, PaperImage.readFromFile(f.getPath(), Integer.valueOf(1), Integer.valueOf(2)).length);
		// The Integer overload rejects the same negative length with an exception instead.
		assertThrows(Exception.class, () -> PaperImage.readFromFile(f.getPath(), Integer.valueOf(0), Integer.valueOf(-1)));
	}
}
