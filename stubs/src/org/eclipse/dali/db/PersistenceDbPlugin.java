/* Stand-in for the Dali database plug-in: its connection repository. */
package org.eclipse.dali.db;

public class PersistenceDbPlugin {

	private static final PersistenceDbPlugin plugin = new PersistenceDbPlugin();

	private final ConnectionRepository connectionRepository = new ConnectionRepository();

	public static PersistenceDbPlugin getDefault() {
		return plugin;
	}

	public ConnectionRepository getConnectionRepository() {
		return connectionRepository;
	}
}
