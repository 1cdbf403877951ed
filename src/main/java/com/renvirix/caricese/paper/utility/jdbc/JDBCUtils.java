/*
 * Builds and reads a flat Properties map of SQL Server connection settings whose keys can carry a
 * prefix, so several configurations can share one map. openConnection loads the driver class by
 * name. It then takes an explicit url entry if one is present, or assembles one from host, port
 * and dbname, and opens the connection through DriverManager.
 */
package com.renvirix.caricese.paper.utility.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class JDBCUtils {

	public static final String SQLSERVERDRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	/**
	 * With an empty prefix the keys are the bare names, such as "host".
	 */
	public Properties buildSqlServerConfig(String driver, String host, String port, String username, String password, String dbname)
	{
		return buildSqlServerConfig("", driver, host, port, username, password, dbname);
	}

	public Properties buildSqlServerConfig(String prefix, String driver, String host, String port, String username, String password, String dbname)
	{
		Properties p = new Properties();
		
		// Properties rejects null values, so all six arguments must be non-null here.
		p.setProperty(prefix + "driverClassName", driver);
		p.setProperty(prefix + "host", host);
		p.setProperty(prefix + "port", port);
		p.setProperty(prefix + "username", username);
		p.setProperty(prefix + "password", password);
		p.setProperty(prefix + "dbname", dbname);
		
		return p;
	}
	
	public Connection openConnection(Properties config)
	{
		return openConnection("", config);
	}

	public Connection openConnection(String prefix, Properties config)
	{
		String driverClassName = null; 
		String dbUrl = null; 
		String dbHost = null; 
		String dbPort = null; 
		String dbUser = null; 
		String dbPassword = null;
		String dbName = null;
		
		try
		{
			driverClassName = config.getProperty(prefix + "driverClassName"); 

			// The builder never writes a "url" key, but when the map has one it takes the place of
			// host, port and dbname.
			dbUrl = config.getProperty(prefix + "url"); 
			dbHost = config.getProperty(prefix + "host"); 
			dbPort = config.getProperty(prefix + "port");

			dbUser = config.getProperty(prefix + "username");
			dbPassword = config.getProperty(prefix + "password");
			dbName = config.getProperty(prefix + "dbname");
						
			Class.forName(driverClassName);
						
			if (dbUrl == null)
			{
				dbUrl = "jdbc:sqlserver://" + dbHost; 
				dbUrl += dbPort != null ? ":" + dbPort : "";
				dbUrl += dbName != null ? ";databaseName=" + dbName : "";
			}
			
			return DriverManager.getConnection(dbUrl, dbUser, dbPassword);
		}
		catch (Exception e)
		{
			// Any failure, including a missing driver class, is rethrown with every setting except
			// the password listed.
			String params = "";
			params += prefix + "driverClassName:" + driverClassName + " ";
			params += prefix + "url:" + dbUrl + " ";
			params += prefix + "host:" + dbHost + " ";
			params += prefix + "port:" + dbPort + " ";
			params += prefix + "username:" + dbUser + " ";
			params += prefix + "dbname:" + dbName + " ";
			
			throw new RuntimeException("Fallita getConnection(" + params + ")", e);
		}
	}
}
