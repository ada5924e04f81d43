/* Stand-in for the Dali database: its schemas, read through JDBC metadata. */
package org.eclipse.dali.db;

import java.sql.*;
import java.util.*;

public class Database {

	private final Connection connection;

	Database(Connection connection) {
		this.connection = connection;
	}

	public Schema schemaNamed(String name) {
		try {
			for (Iterator i = names(connection.metaData().getSchemas(), "TABLE_SCHEM", null, null); i.hasNext();) {
				String schema = (String) i.next();
				if (schema.equalsIgnoreCase(name))
					return new Schema(connection, schema);
			}
			return null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The values of a column of the rows whose filter column equals the value, in any case. */
	static Iterator names(ResultSet rows, String column, String filterColumn, String value) throws SQLException {
		List names = new ArrayList();
		try (rows) {
			while (rows.next())
				if (filterColumn == null || value.equalsIgnoreCase(rows.getString(filterColumn)))
					names.add(rows.getString(column));
		}
		return names.iterator();
	}
}
