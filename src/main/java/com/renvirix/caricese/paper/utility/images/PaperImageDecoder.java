package com.renvirix.caricese.paper.utility.images;

import com.renvirix.library.images.LeadTools;

public class PaperImageDecoder
{
	/**
	 * Range accepted for the JPEG quality value passed to LeadTools.
	 */
	public final static int MIN_JPEG_COMPRESSION = 0;
	public final static int DEFAULT_JPEG_COMPRESSION = 150;
	public final static int MAX_JPEG_COMPRESSION = 255;
	
	public enum ImageFormat 
	{
		STORE,
		TIFF, 
		JPEG, 
		BMP
	};
	
	ImageFormat defaultFormat = ImageFormat.JPEG;
	int jpegQuality = DEFAULT_JPEG_COMPRESSION;
	
	public void setDefaultFormat(ImageFormat format)
	{
		defaultFormat = format;
	}

	public void setDefaultFormat(String format)
	{
		// Case-insensitive; an unknown name throws IllegalArgumentException from valueOf, and a
		// null name throws NullPointerException.
		defaultFormat = ImageFormat.valueOf(format.toUpperCase());
	}
	
	public void setJPEGQuality(int quality)
	{
		// Not range-checked here; callers should keep it between MIN_JPEG_COMPRESSION and
		// MAX_JPEG_COMPRESSION.
		jpegQuality = quality;
	}
	
	/**
	 * Decodifica sulla base del formato di default
	 * @param bytes
	 * @param numPagina
	 * @return
	 */
	public byte[] decode(byte[] bytes, Integer numPagina)
	{
		if (numPagina == null) throw new IllegalArgumentException("numPagina NULL");
		return decode(bytes, numPagina.intValue());
	}
	
	/**
	 * Decodifica con LeadTools usando formato e qualita' di default
	 * @param bytes
	 * @param numPagina
	 * @return
	 */
	public byte[] decode(byte[] bytes, int numPagina)
	{
		return decode(bytes, numPagina, defaultFormat, jpegQuality);
	}
	
	/**
	 * Decodifica l'immagine nel formato raster richiesto
	 * @param bytes			dati di ingresso
	 * @param numPagina		pagina da usare
	 * @param format		formato di uscita
	 * @param jpegQuality	qualita compressione (>= 0, <= 255)
	 * @return array di byte nel formato richiesto
	 */
	private static byte[] decode(byte[] bytes, int numPagina, ImageFormat format, int jpegQuality)
	{
		// STORE returns the input array unchanged, with no LeadTools call.
		if (format == ImageFormat.STORE) return bytes;
		
		byte [] result = null;
		LeadTools leadtool = null; 

		try
		{
			leadtool = new LeadTools();
			
			if (!leadtool.open(bytes, numPagina))
			{
				throw new RuntimeException("Errore interno LeadTools " + leadtool.getNativeError()); 
			}
								
			if (format == ImageFormat.TIFF)
			{
				result = leadtool.getAsTIFF_G4();
			}
			else if (format == ImageFormat.JPEG)
			{
				result = leadtool.getAsJPEG(jpegQuality);
			}
			else
			{
				// BMP is declared but not handled, so it fails here.
				throw new RuntimeException("Formato immagine " + format.toString() + " non supportato");
			}
			
			// Set to null after closing so the finally block does not close it a second time. If
			// anything fails first, finally closes it.
			leadtool.close();
			leadtool = null;
		}
		catch (Exception e)
		{
			// Every failure, including an unsupported format, is wrapped again with the buffer
			// size and page. A null buffer makes this line throw NullPointerException in place of
			// the wrapped error.
			throw new RuntimeException("Errore apertura immagine da buffer (" + bytes.length + " bytes,"
					+ " page " + numPagina +""
					+ ")"
					, e);
		}
		finally
		{
	        if (leadtool != null)
	        {
	        	try { leadtool.close(); }catch(Exception nex){nex.printStackTrace();}
	        }
		}
		
		return result;
	}
}
