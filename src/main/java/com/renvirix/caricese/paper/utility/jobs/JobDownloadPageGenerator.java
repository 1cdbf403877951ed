/*
 * Builds the download summary page for a job through the inherited template generator. Job id and
 * name go in as page metadata. Each resource becomes an item map holding a name, a description and
 * a url. `generate` then renders them. `setJobInfo` has to run before `addJobItem`, because the
 * url is built from jobId.
 */
package com.renvirix.caricese.paper.utility.jobs;

import com.renvirix.caricese.paper.utility.xml.XlstTemplateGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 
 * Genera il resoconto di un job di stampa per il download.<br> 
 * 
 *
 */
public class JobDownloadPageGenerator extends XlstTemplateGenerator {
	Long jobId;
	
	public JobDownloadPageGenerator() {}

	public JobDownloadPageGenerator(Long jobId, String jobName) {
		setJobInfo(jobId, jobName);
	}
	
	public void setJobInfo(Long jobId, String jobName) {
		this.jobId = jobId; 
		// jobId.toString() requires a non-null id.
		setMeta("jobId", jobId.toString() );
		setMeta("jobName", jobName);
	}
	
	public void addJobItem(String resourceName, String description) {
		try {
			HashMap<String, String> item = new HashMap<String, String>(); 
			item.put("name", resourceName);
			item.put("desc", description);
			// For example, jobId 1245 and "result.pdf" give "1245%2Fresult.pdf", because
			// URLEncoder also encodes the slash.
			item.put("url", URLEncoder.encode(jobId + "/" + resourceName, "utf-8"));
			addItem(item);
		}
		catch( Exception e ) {
			// The checked exception from URLEncoder.encode is turned into an unchecked one.
			throw new RuntimeException("Impossibile aggiungere elemento " + resourceName);
		}
	}

		// Test
	public static void main(String[] args) 
	throws IOException 
	{
		// Renders a sample job with two items and writes the HTML to a local file.
		JobDownloadPageGenerator g = new JobDownloadPageGenerator(new Long(1245), "Stampa MSG086");
		
		g.addJobItem("result.pdf", "assegni stampati");
		g.addJobItem("result.csv", "assegni con errori");
		
		String html = g.generate(); 
		FileOutputStream s = new FileOutputStream(new File("c:/temp/JobDownloadPageGenerator.html"));
		s.write(html.getBytes());
		s.close();
	}
	
}
