/*
 * Stores each job's resources as plain files in a per-job directory, `rootPath/jobId/`, and reads
 * them back. `calcParentPath` builds that directory path, and the other path and File helpers add
 * the resource name to it. `save` and `saveFrom` create the directory on demand before they write.
 * `load` reads a whole file into memory, and `getResourceNames` lists what is there. Failures are
 * rewrapped: as IOException for load and save, and as an unchecked exception for listing.
 */
package com.renvirix.caricese.paper.utility.jobs;

import com.renvirix.caricese.paper.utility.storage.DataStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * DataStorage proprio del job su filesystem.<br>
 * Contiene tutti i dati prodotti dal job e correlati al job<br>
 * 
 */
public class JobDataStorage implements DataStorage {
	/**
	 * Base directory shared by all jobs; each job gets a subdirectory named after its jobId.
	 */
	String rootPath;	// Main Storage
	Long jobId;

    public JobDataStorage(String rootPath, Long jobid){        
        this.rootPath = rootPath;
        jobId = jobid;
    }

    public Long getJobId() {
    	return jobId;
    }
    
	protected String calcParentPath() {
		// The trailing separator lets callers add a name directly: rootPath "/data" and jobId 42
		// give "/data/42/" with a "/" separator.
		return rootPath + File.separator + jobId + File.separator;
	}	
	
	public String calcResourcePath(String resourceName) {
		return calcParentPath() + resourceName;
	}
	
	protected File calcParentFile() {
		return new File(calcParentPath());
	}
	
	protected File calcResourceFile(String resourceName) {
		return new File(calcResourcePath(resourceName));
	}
	
	public List<String> getResourceNames() {
		try {
			List<String> result = new ArrayList<String>();
			File dir = calcParentFile();
			// A missing directory means nothing has been saved for the job yet, so an empty list
			// is returned instead of failing.
			if( dir.exists()) {
				File[] files = dir.listFiles();
				for( int i=0; i<files.length; i++) {
					// Only bare names are collected, and they include every entry listFiles
					// returns, such as subdirectories.
					result.add(files[i].getName());
				}
				return result;
			}
			else return result;
		}
		catch(Exception e) {
			throw new RuntimeException("Errore recupero risorse job " + jobId, e);
		}
	}
	
	public byte[] load(String resourceName) 
	throws IOException 
	{
		String path = null;
		File f = null;
		FileInputStream s = null;
		byte[] result = null;
		try {
			f = calcResourceFile(resourceName);
			// The path is taken before the existence check so the error message can show where the
			// resource was looked for.
			path = f.getAbsolutePath();
			if( !f.exists() ) throw new Exception("Risorsa " + resourceName + " non esistente");
			// The buffer is sized from the file length, so the whole resource is held in memory at
			// once.
			result = new byte[(int)f.length()];
			s = new FileInputStream(f);
			s.readNBytes(result, 0, result.length);
			s.close();
			// Setting s to null after a successful close keeps the finally block from closing the
			// stream a second time.
			s = null;
			return result;
		}
		catch(Exception e) {
			// Every failure, including a missing resource, reaches the caller as an IOException
			// that names the resource and the absolute path.
			throw new IOException("Errore caricamento " + resourceName + " da " + path);
		}
		finally {
			if( s != null ) {
				try { s.close(); } catch( Exception e ) { e.printStackTrace(); }
			}
		}
	}

	
	public void save(String resourceName, byte[] data) 
	throws IOException	
	{
		String path = null;
		FileOutputStream s = null;
		try {
			File parent = calcParentFile(); 
			// `mkdirs` also creates `rootPath` if it is missing, so the first save of a job sets
			// up the whole directory chain.
			if(!parent.exists() ) {
				if( !parent.mkdirs() ) throw new IOException("Impossibile creare directory " + parent.getAbsolutePath());  
			}
			path = calcResourcePath(resourceName);
			// Opening the stream this way overwrites an existing resource with the same name.
			s = new FileOutputStream(path);
			s.write(data);
			s.close();
			s = null;
		}
		catch(Exception e) {
			// If the directory could not be created, path is still null at this point, and the
			// message shows "null".
			throw new IOException("Errore salvataggio risorsa " + resourceName + " in " + path);
		}
		finally {
			if( s != null ) {
				try { s.close(); } catch( Exception e ) { e.printStackTrace(); }
			}	
		}
	}
	
	public void saveFrom(String resourceName, String srcPath) 
	throws IOException
	{
		String path = null;
		FileInputStream si = null;
		FileOutputStream s = null;
		try {
			File parent = calcParentFile(); 
			if(!parent.exists() ) {
				if( !parent.mkdirs() ) throw new IOException("Impossibile creare directory " + parent.getAbsolutePath());  
			}
			path = calcResourcePath(resourceName);
			si = new FileInputStream(srcPath);
			s = new FileOutputStream(path);
			// Copies in 1 MiB chunks, so unlike load the source never has to fit in memory.
			byte[] buf = new byte[1024 * 1024];
			int len = 0;
			// read returns -1 at end of stream, which ends the loop.
			while( (len=si.read(buf))>0 ) {
				s.write(buf, 0, len);
			}
			si.close();
			si = null;
			s.close();
			s = null;
		}
		catch(Exception e) {
			throw new IOException("Errore salvataggio risorsa " + resourceName + " in " + path + " da " + srcPath);
		}
		finally {
			if( si != null ) {
				try { si.close(); } catch( Exception e ) { e.printStackTrace(); }
			}	
			if( s != null ) {
				try { s.close(); } catch( Exception e ) { e.printStackTrace(); }
			}	
		}
	}
}
