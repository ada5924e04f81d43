/* Stand-in for the vendor's database connection profile. */
package com.privavik.eclipse.sqlexplorer.utils;

public interface IConnectionProfile {

	String getName();

	String getDriverClassName();

	String[] getDriverJars();

	String getUrl();

	String getUserName();

	String getCachedPassword();

	java.sql.Connection connect() throws Exception;
}
