/* Stand-in for the Dali mapping of an entity to its table in the project's schema. */
package org.eclipse.dali.orm;

import org.eclipse.core.resources.IProject;
import org.eclipse.dali.core.DaliPlugin;
import org.eclipse.dali.db.*;

public class TypeMapping {

	private final IProject project;
	private final String tableName;

	public TypeMapping(IProject project, String tableName) {
		this.project = project;
		this.tableName = tableName;
	}

	public Table getResolvedDBTable() {
		return getTableNamed(tableName);
	}

	/** A table of the project's schema; an empty name is the entity's own table. */
	public Table getTableNamed(String name) {
		PersistenceProject persistenceProject = DaliPlugin.persistenceProject(project);
		if (persistenceProject == null)
			return null;
		return new Schema(persistenceProject.getConnection(), persistenceProject.getSchemaName())
				.tableNamed(name == null || name.length() == 0 ? tableName : name);
	}
}
