/* Stand-in for the Dali connection repository: a connection for each connection profile. */
package org.eclipse.dali.db;

import com.privavik.eclipse.sqlexplorer.utils.ConnectionProfile;

import java.util.*;

public class ConnectionRepository {

	private final Map connections = new HashMap();

	/** The connection of the profile of that name, or null when there is no such profile. */
	public synchronized Connection connectionNamed(String name) {
		if (ConnectionProfile.named(name) == null)
			return null;
		Connection connection = (Connection) connections.get(name);
		if (connection == null)
			connections.put(name, connection = new Connection(name));
		return connection;
	}
}
