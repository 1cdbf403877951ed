/*
 * Maps file extensions to MIME type strings through a static table filled once by the class
 * initializer, and exposes the most used types as constants. calcFromFilename lowercases and trims
 * a name, takes its extension via FileUtils and looks it up, falling back to
 * application/octet-stream. register can add or replace entries at any time, and a later
 * registration for the same extension overrides an earlier one.
 */
package com.renvirix.caricese.paper.utility.http;

import com.renvirix.caricese.paper.utility.file.FileUtils;

import java.util.HashMap;

public class MimeType
{
	public static final String TEXT	= "text/plain";
	public static final String CSV	= "text/csv";
	public static final String HTML	= "text/html";
	public static final String PDF	= "application/pdf";
	public static final String JPEG	= "image/jpeg";
	public static final String XLS	= "application/xls";
	public static final String ZIP	= "application/zip";
	public static final String TIF	= "image/tif";
	
	
	public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
	
	/**
	 * Keys are lowercase extensions without a dot, matching the lowercased name that
	 * calcFromFilename looks up; the table is shared by every caller.
	 */
	static HashMap<String, String> table = new HashMap<>();
	static
	{
		register("doc", "application/msword");
		register("dot", "application/msword");
		
		register("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		register("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
		register("docm", "application/vnd.ms-word.document.macroEnabled.12");
		register("dotm", "application/vnd.ms-word.template.macroEnabled.12");
		
		register("xls", "application/vnd.ms-excel");
		register("xlt", "application/vnd.ms-excel");
		register("xla", "application/vnd.ms-excel");

		register("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		register("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
		register("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
		register("xltm", "application/vnd.ms-excel.template.macroEnabled.12");
		register("xlam", "application/vnd.ms-excel.addin.macroEnabled.12");
		register("xlsb", "application/vnd.ms-excel.sheet.binary.macroEnabled.12");
		
		register("ppt", "application/vnd.ms-powerpoint");
		register("pot", "application/vnd.ms-powerpoint");
		register("pps", "application/vnd.ms-powerpoint");
		register("ppa", "application/vnd.ms-powerpoint");

		register("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		register("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
		register("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
		register("ppam", "application/vnd.ms-powerpoint.addin.macroEnabled.12");
		register("pptm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
		register("potm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
		register("ppsm", "application/vnd.ms-powerpoint.slideshow.macroEnabled.12");

		
		
		
		register("bmp", "image/bmp");
		register("csv", "text/csv");
		register("gif", "image/gif");
		register("htm", "text/html");
		register("html", "text/html");
		register("ini", "text/plain");
		register("jpg", "image/jpeg");
		register("jpeg", "image/jpeg");
		register("pdf", "application/pdf");
		register("png", "image/png");
		register("text", "text/plain");
		register("tif", "image/tif");
		register("tiff", "image/tif");
		register("txt", "text/plain");
		// Registered again after the earlier xls entry, so this value replaces
		// application/vnd.ms-excel and lookups of xls return application/xls.
		register("xls", "application/xls");
		register("zip", "application/zip");
	}

	/**
	 * Overwrites any existing mapping for the same extension; since lookups lowercase the name
	 * first, an extension registered with capitals is never matched.
	 */
	public static void register(String fileExt, String mimeType)
	{
		table.put(fileExt, mimeType);
	}


	/**
	 * Returns an empty string for null input, but application/octet-stream for a name with no
	 * extension or an unregistered one; e.g. "Photo.JPG " becomes "photo.jpg" before the extension
	 * is taken.
	 */
	public static final String calcFromFilename(String filename)
	{
		// null safe
		if (filename == null) return "";

		// default ret
		String mimeType = APPLICATION_OCTET_STREAM;

		String ext = FileUtils.getExtension(filename.toLowerCase().trim());
		// table.get yields null for an unknown extension, which the next check turns back into the
		// default.
		if (ext != null) mimeType = table.get(ext);
		// estensione non registrata: si ritorna il default invece di null
		if (mimeType==null)mimeType = APPLICATION_OCTET_STREAM;
		return mimeType;
	}
}
