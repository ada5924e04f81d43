/* Stand-in for a Dali column: its table, from @Column(table) or else the owner's. */
package org.eclipse.dali.orm;

import org.eclipse.dali.orm.adapters.IColumnModelAdapter;

public class Column implements IColumnModelAdapter {

	private final TypeMapping owner;
	private final String tableName;

	public Column(TypeMapping owner, String tableName) {
		this.owner = owner;
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/** The column is its own model adapter. */
	public Object getModelAdapter() {
		return this;
	}

	public TypeMapping getOwner() {
		return owner;
	}
}
