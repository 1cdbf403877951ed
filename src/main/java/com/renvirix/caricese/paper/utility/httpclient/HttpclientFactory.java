/*
 * Performs an HTTP GET by appending the given parameters to a base URL as a query string and
 * returning the response body as one string. Any failure is logged and rethrown as a
 * RuntimeException naming only the base URL.
 */
package com.renvirix.caricese.paper.utility.httpclient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpclientFactory {
	private static final Logger logger = LoggerFactory.getLogger(HttpclientFactory.class);
	public static String invoke(Map<String,String> args, String surl){
		 try {
			 URL url = new URL(createUrl(args,surl));
			 URLConnection conn = url.openConnection();
	         // No output stream is opened, so the request stays a GET; the parameters travel only
	         // in the query string.
	         // Get the response
	         BufferedReader in = new BufferedReader( new InputStreamReader(conn.getInputStream()));
	         String response;
	         StringBuffer responseBody = new StringBuffer();
	         try {
	        	 // readLine drops line terminators, so a multi-line body comes back joined with no
	        	 // separators.
	        	 while ((response = in.readLine()) != null) {
	        		 responseBody.append(response);
	        	 }
	         } finally {
	        	 in.close();
	         }
	         logger.info("executing response:"+responseBody.toString());
	         return  responseBody.toString();
		 } catch (Throwable t) {
			logger.error("Errore HTTPGET : ",t);
			throw new RuntimeException("Errore invocazione URL http "+surl);
		}
	}
	
	private static  String createUrl(Map<String,String> args, String url){
		String result = url;
		int i = 0;
		// Keys and values are appended as given, in the map's iteration order; an empty map leaves
		// the URL unchanged, and {a=1,b=2} gives url?a=1&b=2.
		for (Map.Entry<String,String> entry : args.entrySet()){
			if (i==0){
				result+="?";
			}else{
				result+="&";
			}
			result+= entry.getKey();
			result+= "=";
			result+= entry.getValue();
			i++;
		}
		  logger.info("executing request:"+result);
		return result;
	}
}
