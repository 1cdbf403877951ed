/*
 * STAND-IN: replaces the maker's wrapper of a native imaging toolkit, which these machines lack.
 * It does the same work with javax.imageio: it opens one page of an image held in memory (TIFF,
 * including CCITT G4, JPEG, PNG, BMP, GIF) and gives it back as a bilevel G4 TIFF or as a JPEG.
 * Only the members that PaperImageDecoder calls are here.
 */
package com.renvirix.library.images;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class LeadTools
{
	private BufferedImage image;
	private String nativeError;

	public LeadTools()
	{
	}

	/**
	 * Reads page number page (1 = first) of the image in data; false, with getNativeError, when it
	 * cannot.
	 */
	public boolean open(byte[] data, int page)
	{
		image = null;
		nativeError = null;
		ImageReader reader = null;
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data)))
		{
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext())
				throw new IOException("formato immagine non riconosciuto");
			reader = readers.next();
			reader.setInput(in);
			int pages = reader.getNumImages(true);
			if (page < 1 || page > pages)
				throw new IOException("pagina " + page + " non presente (pagine: " + pages + ")");
			image = reader.read(page - 1);
			return true;
		}
		catch (Exception e)
		{
			nativeError = e.getMessage();
			return false;
		}
		finally
		{
			if (reader != null)
				reader.dispose();
		}
	}

	public String getNativeError()
	{
		return nativeError;
	}

	public byte[] getAsTIFF_G4() throws IOException
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionType("CCITT T.6");
		return write(writer, convert(BufferedImage.TYPE_BYTE_BINARY), param);
	}

	/**
	 * compression runs from 0 (best quality) to 255 (smallest file).
	 */
	public byte[] getAsJPEG(int compression) throws IOException
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(1f - compression / 255f);
		int type = image.getColorModel().getNumComponents() == 1 ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB;
		return write(writer, convert(type), param);
	}

	public void close()
	{
		image = null;
	}

	private BufferedImage convert(int type)
	{
		if (image.getType() == type)
			return image;
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), type);
		result.createGraphics().drawImage(image, 0, 0, null);
		return result;
	}

	private static byte[] write(ImageWriter writer, BufferedImage img, ImageWriteParam param) throws IOException
	{
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(result))
		{
			writer.setOutput(out);
			writer.write(null, new IIOImage(img, null, null), param);
		}
		finally
		{
			writer.dispose();
		}
		return result.toByteArray();
	}
}
