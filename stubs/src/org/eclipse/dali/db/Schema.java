/* Stand-in for a Dali database schema. */
package org.eclipse.dali.db;

import java.sql.SQLException;
import java.util.Iterator;

public class Schema {

	private final Connection connection;
	private final String name;

	public Schema(Connection connection, String name) {
		this.connection = connection;
		this.name = name;
	}

	public Iterator tableNames() {
		try {
			return Database.names(connection.metaData().getTables(null, name, null, null), "TABLE_NAME", null, null);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The table of that name, in any case; it is looked up when its columns are read. */
	public Table tableNamed(String tableName) {
		return new Table(connection, name, tableName);
	}
}
