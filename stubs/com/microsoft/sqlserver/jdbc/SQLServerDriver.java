/*
 * STAND-IN for SQL Server and its JDBC driver, which these machines lack. It stands under the
 * driver's own class name, registers itself with DriverManager when loaded, accepts
 * jdbc:sqlserver://HOST[:PORT][;databaseName=DB] URLs and hands each connection on to an
 * in-memory H2 database named after databaseName, in H2's MSSQLServer mode, kept while the JVM
 * lives, with the user and password given; names keep their case, as declared, and compare
 * without regard to it, as in SQL Server. With a real SQL Server, the real driver
 * (com.microsoft.sqlserver:mssql-jdbc) takes its place.
 */
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver
{
	private static final String PREFIX = "jdbc:sqlserver:";

	static
	{
		try
		{
			DriverManager.registerDriver(new SQLServerDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		String database = "master";
		String[] parts = url.split(";");
		for (int i = 1; i < parts.length; i++)
		{
			String[] keyValue = parts[i].split("=", 2);
			if (keyValue.length == 2 && keyValue[0].trim().equalsIgnoreCase("databaseName"))
				database = keyValue[1].trim();
		}
		return DriverManager.getConnection("jdbc:h2:mem:" + database + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1", info);
	}

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	/**
	 * This stub always returns an empty array; the real driver describes its connection
	 * properties.
	 */
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion()
	{
		return 1;
	}

	@Override
	public int getMinorVersion()
	{
		return 0;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	/**
	 * This stub throws; the real driver returns a Logger.
	 */
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
