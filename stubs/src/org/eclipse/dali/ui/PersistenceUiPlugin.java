/* Stand-in for the Dali UI plug-in: its persistence manager. */
package org.eclipse.dali.ui;

import org.eclipse.dali.orm.PersistenceFile;

public class PersistenceUiPlugin {

	private static final PersistenceUiPlugin plugin = new PersistenceUiPlugin();

	public static PersistenceUiPlugin getPlugin() {
		return plugin;
	}

	public PersistenceUiPlugin getPersistenceManager() {
		return this;
	}

	public PersistenceFile persistenceFileForInput(org.eclipse.ui.part.FileEditorInput input) {
		return new PersistenceFile(input);
	}
}
