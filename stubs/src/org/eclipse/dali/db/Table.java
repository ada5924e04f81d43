/* Stand-in for a Dali database table. */
package org.eclipse.dali.db;

import java.sql.SQLException;
import java.util.Iterator;

public class Table {

	private final Connection connection;
	private final String schemaName;
	private final String name;

	Table(Connection connection, String schemaName, String name) {
		this.connection = connection;
		this.schemaName = schemaName;
		this.name = name;
	}

	public Iterator columnNames() {
		try {
			return Database.names(connection.metaData().getColumns(null, schemaName, null, null), "COLUMN_NAME",
					"TABLE_NAME", name);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
