/* Stand-in for the vendor's database explorer messages: the keys the JPA plug-in uses. */
package com.privavik.eclipse.sqlexplorer;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static String RebuildDaliMetaDataActionDelegate_title_jpa_metadata_rebuilt;
	public static String RebuildDaliMetaDataActionDelegate_message_metadata_analysis_updated;
	public static String PersistencePropertiesPage_checkbox_enable_metadata_analysis;
	public static String PersistencePropertiesPage_button_rebuild_metadata;
	public static String PersistencePropertiesPage_label_database_analysis_required;

	static {
		initializeMessages("com.privavik.eclipse.sqlexplorer.messages", Messages.class);
	}
}
