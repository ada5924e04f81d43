/*
 * Stand-in for the Dali persistence project: the project nature that keeps the connection name,
 * schema name and analysis flag in the project's settings.
 */
package org.eclipse.dali.orm;

import org.eclipse.core.resources.*;
import org.eclipse.dali.db.*;
import org.osgi.service.prefs.*;

public class PersistenceProject implements IProjectNature {

	public static final String NATURE_ID = "org.eclipse.dali.core.persistenceNature";

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	private Preferences settings() {
		return new ProjectScope(project).getNode("org.eclipse.dali.core");
	}

	private void store(String key, String value) {
		settings().put(key, value == null ? "" : value);
		try {
			settings().flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getConnectionName() {
		return settings().get("connection", "");
	}

	public String getSchemaName() {
		return settings().get("schema", "");
	}

	public boolean isAnalysisEnabled() {
		return settings().getBoolean("analysis", false);
	}

	public void setConnectionName(String name) {
		store("connection", name);
	}

	public void setSchemaName(String name) {
		store("schema", name);
	}

	public void enableAnalysis(boolean enabled) {
		store("analysis", String.valueOf(enabled));
	}

	public void setPersistenceProperties(boolean analysisEnabled, String connectionName, String schemaName) {
		setConnectionName(connectionName);
		setSchemaName(schemaName);
		enableAnalysis(analysisEnabled);
	}

	/** The connection of the named profile; without such a profile, one that never connects. */
	public Connection getConnection() {
		Connection connection = PersistenceDbPlugin.getDefault().getConnectionRepository()
				.connectionNamed(getConnectionName());
		return connection != null ? connection : new Connection(getConnectionName());
	}
}
