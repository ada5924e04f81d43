/* Stand-in for Dali's connection info: the JDBC connection of a connection profile. */
package org.eclipse.dali.adapter;

import com.privavik.eclipse.sqlexplorer.utils.*;

import java.sql.SQLException;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class AdapterConnectionInfo extends ConnectionInfo {

	private final String profileName;
	private java.sql.Connection sqlConnection;
	private boolean needRebuild;

	public AdapterConnectionInfo(String profileName) {
		this.profileName = profileName;
	}

	public void setNeedRebuild(boolean needRebuild) {
		this.needRebuild = needRebuild;
	}

	/** Connects when not connected; with the rebuild flag an open connection is made anew. */
	public synchronized void connect(IProject project) throws Exception {
		if (isConnected() && !needRebuild)
			return;
		if (sqlConnection != null)
			sqlConnection.close();
		sqlConnection = null;
		IConnectionProfile profile = ConnectionProfile.named(profileName);
		if (profile == null)
			throw new IllegalStateException("No connection profile " + profileName);
		sqlConnection = profile.connect();
		needRebuild = false;
	}

	public boolean isConnected() {
		try {
			return sqlConnection != null && !sqlConnection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	public java.sql.Connection getSQLConnection() {
		return sqlConnection;
	}
}
