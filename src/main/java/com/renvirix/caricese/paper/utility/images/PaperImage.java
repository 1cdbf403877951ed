package com.renvirix.caricese.paper.utility.images;

import com.renvirix.caricese.paper.utility.file.FileReader;

import java.io.IOException;

public class PaperImage
{
	/**
	 * Byte count read when the stored length is negative. It is public and not final, so it can be
	 * changed at run time.
	 */
	public static int OTTICO_DIM_MAX_IMAGE = 100000;

	/**
	 * Le immagini prodotte da volume hanno un solo path e una sola offset, i riferimenti a fronte/retro sono usati
	 * solo per quello
	 * @param immagineVersion la versione immagine presa dal token
	 * @return true se la versione indica un'immagine da volume
	 */
	public static boolean isVolumeImage (int immagineVersion)
    {
    	// Only version 1 counts as a volume image; the boxed overloads map null to -1, so null is
    	// never a volume image.
    	return immagineVersion == 1;
    }

	public static boolean isVolumeImage (Byte immagineVersion)
    {
    	return isVolumeImage(immagineVersion == null ? -1 : immagineVersion.intValue());
    }

	public static boolean isVolumeImage (Short immagineVersion)
    {
    	return isVolumeImage(immagineVersion == null ? -1 : immagineVersion.intValue());
    }

	public static boolean isVolumeImage (Integer immagineVersion)
    {
    	return isVolumeImage(immagineVersion == null ? -1 : immagineVersion.intValue());
    }
	
	public static byte[] readFromFile(String path, Integer offset, Integer len) throws IllegalArgumentException, IOException
	{
		// Only a negative length is replaced; a null length is passed on unchanged.
		return FileReader.read(path, 
				offset, 
				len != null && len.intValue() < 0 ? Integer.valueOf(PaperImage.OTTICO_DIM_MAX_IMAGE) : len
				);
	}
	
	public static byte[] readFromFile(String path, int offset, int len) throws IllegalArgumentException, IOException
	{
		return FileReader.read(path, 
				offset, 
				len >= 0 ? len : PaperImage.OTTICO_DIM_MAX_IMAGE,
				false
				);
	}
	
}
