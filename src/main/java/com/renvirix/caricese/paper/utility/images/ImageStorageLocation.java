package com.renvirix.caricese.paper.utility.images;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Where one side of a stored document image sits: file path, byte offset, byte length and page
 * number inside that file. Built only through the static calc methods.
 */
public class ImageStorageLocation
{
	String filePath;
	int fileOffset;
	int dataLen;
	int page;
	
	private ImageStorageLocation()
	{
	}
	
	private void set(String filePath, int fileOffset, int dataLen, int page)
	{
		this.filePath = filePath;
		this.fileOffset = fileOffset;
		this.dataLen = dataLen;
		this.page = page;		
	}
	
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public int getFileOffset() {
		return fileOffset;
	}
	public void setFileOffset(int fileOffset) {
		this.fileOffset = fileOffset;
	}
	public int getDataLen() {
		return dataLen;
	}
	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public String toString()
	{
		return new StringBuilder()
				.append("[")
				.append(filePath)
				.append(":")
				.append(fileOffset)
				.append(":")
				.append(dataLen)
				.append(":")
				.append(page)
				.append("]")
				.toString();
	}
	
	/**
	 * @param rootPath
	 * 	pathBase
	 * @param imgVer
	 * 	immagineVersione
	 * @param abi
	 * 	ABI
	 * @param year
	 * 	annoLavorazione NNNN per i formati vecchi
	 * @param filename
	 * 	immagineFileName
	 * @param fronte
	 * 	true = fronte, false = retro
	 * @param frontOff
	 * 	immaginefrontOffeset
	 * @param frontLen
	 * 	immagineFrontLen
	 * @param backOff
	 * 	immagineBackOffset
	 * @param backLen
	 * 	immagineBackLen
	 * @return String
	 * 	Path
	 */
	private static String calcFilePath(String rootPath, int imgVer, int abi, int year, String filename, boolean fronte, int frontOff, int frontLen, int backOff, int backLen)
	{
		// Volume images have a single path, so the filename is used as given, with no root, year
		// or ABI added.
		if (PaperImage.isVolumeImage(imgVer)) return String.valueOf(filename);
		else
		{
			// A back side whose offset and length equal the front's lives in the same ".fim" file
			// as the front (as page 2); only a distinct back side goes to ".rim".
			boolean fim = fronte || frontOff == backOff && frontLen == backLen;
			// Example: root "/img", year 2020, abi 1234, filename "X", front true gives
			// "/img/2020/01234/X.fim"; the ABI is zero-padded to five digits.
			return  rootPath + File.separator + 
					year + File.separator + 
					String.format("%05d", abi) + File.separator + 
					filename + 
					(fim ? ".fim" : ".rim");
		}
	}
	
	/**
	 * @param rootPath
	 * 	pathBase
	 * @param imgVer
	 * 	immagineVersione
	 * @param abi
	 * 	ABI
	 * @param year
	 * 	annoLavorazione NNNN per i formati vecchi
	 * @param filename
	 * 	immagineFileName
	 * @param front
	 * 	true = fronte, false = retro
	 * @param frontOff
	 * 	immaginefrontOffeset
	 * @param frontLen
	 * 	immagineFrontLen
	 * @param backOff
	 * 	immagineBackOffset
	 * @param backLen
	 * 	immagineBackLen
	 * @param result
	 * 	storageLocation
	 */
	private static final void calc(String rootPath, int imgVer, int abi, int year, String filename, boolean front, int frontOff, int frontLen, int backOff, int backLen, ImageStorageLocation result)
	{
		String filePath = null;
		int fileOffset = -1;
		int dataLen = -1;
		int page = -1;
		
		filePath = calcFilePath(rootPath, imgVer, abi, year, filename, front, frontOff, frontLen, backOff, backLen);
		
		// The front is always page 1 of its own data block.
		if (front)
		{
			fileOffset = frontOff;
			dataLen = frontLen;
			page = 1;
		}
		else
		{
			// Equal front and back offset and length mean a single two-page block, so the back is
			// read from the front's block as page 2.
			if (frontOff == backOff && frontLen == backLen)
			{
				fileOffset = frontOff;
				dataLen = frontLen;
				page = 2;
			}
			else
			{
				// A distinct back block holds only the back, so it is page 1 there.
				fileOffset = backOff;
				dataLen = backLen;
				page = 1;
			}
		}
		
		result.set(filePath, fileOffset, dataLen, page);
	}
	
	/**
	 * @param rootPath
	 * 	pathBase
	 * @param imgVer
	 * 	immagineVersione
	 * @param abi
	 * 	ABI
	 * @param year
	 * 	annoLavorazione NNNN per i formati vecchi
	 * @param filename
	 * 	immagineFileName
	 * @param front
	 * 	true = fronte, false = retro
	 * @param frontOff
	 * 	immaginefrontOffeset
	 * @param frontLen
	 * 	immagineFrontLen
	 * @param backOff
	 * 	immagineBackOffset
	 * @param backLen
	 * 	immagineBackLen
	 * @return StorageLocation
	 */
	public static ImageStorageLocation calc(String rootPath, int imgVer, int abi, int year, String filename, boolean front, int frontOff, int frontLen, int backOff, int backLen)
	{
		ImageStorageLocation result = new ImageStorageLocation();
		calc(rootPath, imgVer, abi, year, filename, front, frontOff, frontLen, backOff, backLen, result);
		return result;
    }

	/**
	 * @param rootPath
	 * 	pathBase
	 * @param imgVer
	 * 	immagineVersione
	 * @param abi
	 * 	ABI
	 * @param year
	 * 	annoLavorazione NNNN per i formati vecchi
	 * @param filename
	 * 	immagineFileName
	 * @param front
	 * 	true = fronte, false = retro
	 * @param frontOff
	 * 	immaginefrontOffeset
	 * @param frontLen
	 * 	immagineFrontLen
	 * @param backOff
	 * 	immagineBackOffset
	 * @param backLen
	 * 	immagineBackLen
	 * @return StorageLocation
	 */
	public static ImageStorageLocation calc(String rootPath, Byte imgVer, Integer abi, Integer year, String filename, boolean front, Integer frontOff, Integer frontLen, Integer backOff, Integer backLen)
	{
		// Null offsets and lengths become the distinct values -1, -2, -3 and -4, so two null pairs
		// never compare equal and are never taken for a shared front/back block.
		return calc(
				rootPath, 
				imgVer != null ? imgVer.intValue() : -1,
				abi != null ? abi.intValue() : -1,
				year != null ? year.intValue() : -1,
				filename, 
				front ,
				frontOff != null ? frontOff.intValue() : -1,
				frontLen != null ? frontLen.intValue() : -2,
				backOff != null ? backOff.intValue() : -3,
				backLen != null ? backLen.intValue() : -4);
    }	

	/**
	 * @param rootPath
	 * 	pathBase
	 * @param imgVer
	 * 	immagineVersione
	 * @param abi
	 * 	ABI
	 * @param dataLavorazione
	 * 	dataLavorazione (only year will be taken)
	 * @param filename
	 * 	immagineFileName
	 * @param front
	 * 	true = fronte, false = retro
	 * @param frontOff
	 * 	immaginefrontOffeset
	 * @param frontLen
	 * 	immagineFrontLen
	 * @param backOff
	 * 	immagineBackOffset
	 * @param backLen
	 * 	immagineBackLen
	 * @return StorageLocation
	 */
	public static ImageStorageLocation calc(String rootPath, Byte imgVer, Integer abi, Date dataLavorazione, String filename, boolean front, Integer frontOff, Integer frontLen, Integer backOff, Integer backLen)
	{
		// A null date gives year 0, which appears as "0" in the path of non-volume images.
		int year = 0;
		if (dataLavorazione != null)
		{
			// The year is read in the default time zone, so a date near midnight on New Year can
			// give a different year on hosts with different zones.
			Calendar c = Calendar.getInstance();
			c.setTime(dataLavorazione);
			year = c.get(Calendar.YEAR);
		}
		
		return calc(
				rootPath, 
				imgVer != null ? imgVer.intValue() : -1,
				abi != null ? abi.intValue() : -1,
				year,
				filename, 
				front ,
				frontOff != null ? frontOff.intValue() : -1,
				frontLen != null ? frontLen.intValue() : -2,
				backOff != null ? backOff.intValue() : -3,
				backLen != null ? backLen.intValue() : -4);
		
    }
	
}
