/* Stand-in for a Dali database connection, made from the connection profile of its name. */
package org.eclipse.dali.db;

import java.sql.*;

import org.eclipse.core.resources.IProject;
import org.eclipse.dali.adapter.AdapterConnectionInfo;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class Connection {

	private final AdapterConnectionInfo connectionInfo;

	public Connection(String profileName) {
		connectionInfo = new AdapterConnectionInfo(profileName);
	}

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	/** With connectIfNeeded a connection that is not up is made; a failed one stays down. */
	public boolean isConnected(IProject project, boolean connectIfNeeded) {
		if (connectIfNeeded && !connectionInfo.isConnected()) {
			try {
				connectionInfo.connect(project);
			} catch (Exception e) {
				// stays unconnected
			}
		}
		return connectionInfo.isConnected();
	}

	public Database getDatabase() {
		return new Database(this);
	}

	DatabaseMetaData metaData() throws SQLException {
		return connectionInfo.getSQLConnection().getMetaData();
	}
}
