/*
 * Holds one lazily opened SQL Server connection and runs SQL text against it. The text is given
 * directly or read from a file or classpath resource. The connection is opened on first use
 * through JDBCUtils with autocommit on and stays open until close. Each query method creates and
 * closes its own Statement and reports failures as RuntimeException carrying the SQL or file name.
 */
package com.renvirix.caricese.paper.utility.jdbc;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JdbcClient implements Closeable
{
	/**
	 * Null until the first query and again after closeSqlConnection; the next query reopens it
	 * through getDbConnection.
	 */
	private java.sql.Connection dbConnection = null;
	private String host = null;
	private int port = 0;
	private String username = null;
	private String pwd = null;
	private String dbname = null;
	

	/**
	 * Only stores the settings; bad settings surface at the first query, not here.
	 */
	public JdbcClient(String host,int port, String username, String pwd,String dbname)
	{	
		this.host = host;
		this.port = port;
		this.username = username;
		this.pwd = pwd;
		this.dbname = dbname;
	}
	
	protected void openSqlConnection()
	{
		try
		{
			if (dbConnection == null)
			{
				JDBCUtils utils = new JDBCUtils();
				// The port is turned into text because the builder takes strings; the keys carry
				// no prefix.
				dbConnection = utils.openConnection(utils.buildSqlServerConfig(JDBCUtils.SQLSERVERDRIVER, host,""+port, username, pwd, dbname));  
				// With autocommit on, each statement commits on its own; this class does no
				// transaction handling.
				dbConnection.setAutoCommit(true);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Errore inizializzazione connessione jdbc per i test", e);
		}
	}

	
	@Override
	public void close() throws IOException {
		closeSqlConnection();		
	}
	
	protected void closeSqlConnection()
	{
		try
		{
			// The null check makes repeated closes harmless, and clearing the field lets a later
			// query reopen the connection.
			if (dbConnection != null)
			{
				dbConnection.close();
				dbConnection = null;					
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Errore chiusura connessione jdbc per i test", e);
		}
	}
	
	private java.sql.Connection getDbConnection()
	{
		openSqlConnection();
		return dbConnection;
	}
	
	
	public void execFromResource(String name)
	{
		// The name is resolved against the runtime class of this client; a relative name is looked
		// up beside that class, and a leading slash starts at the classpath root.
		execFromResource(this, name);
	}

	/**
	 * obj only supplies the class used for the resource lookup.
	 */
	public void execFromResource(Object obj, String name)
	{
		try
		{
			File file = getFileResource(obj, name);
			execFromFile(file);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Errore esecuzione da risorsa SQL " + name, e);
		}
	}
	
	public void execFromFile(File file)
	{
		try
		{
			String sql = readFileData(file);
			// The whole file goes to the driver as one execute call.
			exec(sql);			
		}
		catch (Exception e)
		{
			throw new RuntimeException("Errore esecuzione da file SQL " + file.getAbsolutePath(), e);
		}
	}	
	
	public void exec(String sql)
	{
		Statement st = null;
		
		try
		{
			st = getDbConnection().createStatement();
			st.execute(sql);
			st.close();
			st = null;
		}
		catch (Exception e)
		{
			// Closes a statement left open when execute failed after it was created.
			safeClose(st);
			throw new RuntimeException("Errore query: " + sql, e);
		}
	}
	
	public void insertFromResource(String name)
	{
		try
		{
			// Unlike execFromResource, lookup is always against this client's class.
			File file = getFileResource(this, name);
			insertFromFile(file);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Errore esecuzione da risorsa SQL " + name, e);
		}
	}
	
	public void insertFromFile(File file)
	{
		try
		{
			String sql = readFileData(file);
			insert(sql);			
		}
		catch (Exception e)
		{
			throw new RuntimeException("Errore esecuzione da file SQL " + file.getAbsolutePath(), e);
		}
	}
	
	public void insert(String sql)
	{
		Statement st = null;
		
		try
		{
			st = getDbConnection().createStatement();
			// The update count is discarded; per JDBC, executeUpdate raises an error for a
			// statement that returns a result set.
			st.executeUpdate(sql);
			st.close();
			st = null;
		}
		catch (Exception e)
		{
			safeClose(st);
			throw new RuntimeException("Errore query: " + sql, e);
		}
	}
	
	public int selectCount(String sql)
	{
		Statement st = null;
		
		try
		{
			st = getDbConnection().createStatement();
			ResultSet res = st.executeQuery(sql);
			
			int result;
			// Only the first column of the first row is read, e.g. "SELECT COUNT(*) FROM t" gives
			// the count; no rows raises an error, which the catch wraps with the SQL.
			if (res.next())
			{
				result =  res.getInt(1);	
			}
			else
			{
				throw new RuntimeException("Nessun risultato intero");
			}
			
			st.close();
			st = null;
			
			return result;
		}
		catch (Exception e)
		{
			safeClose(st);
			throw new RuntimeException("Errore query: " + sql, e);
		}
	}
	
	public List<HashMap<String, Object>> select(String sql)
	{
		Statement st = null;
		
		try
		{
			st = getDbConnection().createStatement();
			ResultSet res = st.executeQuery(sql);
			
			// Rows are copied before the statement is closed, because closing it also closes its
			// ResultSet.
			List<HashMap<String, Object>> result = res != null ? convert(res) : null;
			
			st.close();
			st = null;
			
			return result;
		}
		catch (Exception e)
		{
			safeClose(st);
			throw new RuntimeException("Errore query: " + sql, e);
		}
	}

	public HashMap<String, Object> selectWithSingleResult(String sql)
	{
		List<HashMap<String, Object>> records = select(sql);
		
		// Exactly one row is required; null, zero rows or more than one row each raise an error
		// naming the query.
		if (records == null)
		{
			throw new RuntimeException("Risultato null per query: " + sql);
		}

		if (records.size() == 0)
		{
			throw new RuntimeException("Nessun record risultato query: " + sql);
		}

		if (records.size() > 1)
		{
			throw new RuntimeException("Risultato con piu' di un record per query: " + sql);
		}
				
		return records.get(0);		
	}
	
	/**
	 * Makes one map per row, in the order the rows are read, keyed by column name; SQL NULL is
	 * stored as a null value.
	 */
	private static List<HashMap<String, Object>> convert(ResultSet rs) throws SQLException
	{
	    ResultSetMetaData rsmd = rs.getMetaData();
	    int columnsNumber = rsmd.getColumnCount();
	    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	    
	    while (rs.next())
	    {
	    	HashMap<String, Object> map =  new HashMap<String, Object>();
	        for (int i = 1; i <= columnsNumber; i++)
	        {
	            // Columns sharing a name, as in a join, collapse into one key, and the later
	            // column wins.
	            map.put(rsmd.getColumnName(i), rs.getObject(i));
	        }
	        list.add(map);
	    }
	    return list;
	}	

	/**
	 * Behaves exactly like exec; any statement kind is accepted.
	 */
	public void delete(String sql)
	{
		Statement st = null;
		
		try
		{
			st = getDbConnection().createStatement();
			st.execute(sql);
			st.close();
			st = null;
		}
		catch (Exception e)
		{
			safeClose(st);
			throw new RuntimeException("Errore query: " + sql, e);
		}
	}
	
	private static void safeClose(Statement st)
	{
		if (st != null)
		{
			try { st.close(); } catch (Exception e) { throw new RuntimeException("Errore chiusura statement", e); }
		}
	}
	
	private static File getFileResource(Object obj, String name)
	{
		try
		{
			// A missing resource raises an error here, which the catch below wraps again with the
			// name.
			URL url = obj.getClass().getResource(name);
			
			if (url == null)
			{
				throw new RuntimeException("Risorsa " + name + " non trovata, verificare nome e posizione file risorse");
			}

			// Only resources stored as plain files convert; a jar: URL gives a non-hierarchical
			// URI that File refuses.
			return new File(url.toURI());
		}
		catch (Exception e)
		{
			throw new RuntimeException("Errore recupero risorsa FILE " + name, e);
		}
	}

	private static String readFileData(File file)
	{
		if (!file.exists())
		{
			throw new RuntimeException("File " + file.getAbsolutePath() + " non trovata, verificare nome e posizione file risorse");
		}
		
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(file);
			// The whole file is read into one buffer sized from its length.
			byte[] data = new byte[(int)file.length()];
			fis.readNBytes(data, 0, data.length);
			fis.close();
			fis = null;
			
			// ISO-8859-1 maps each byte to one character, so multibyte UTF-8 text appears as
			// several characters.
			return new String(data, "ISO-8859-1");
		}
		catch (Exception e)
		{
			if (fis != null)
			{
				// Errors while closing are ignored, so the read error is the one reported.
				try {fis.close();} catch (Exception eex){}
			}
			
			throw new RuntimeException("Errore lettura file " + file.getAbsolutePath(), e);
		}
	}


}
