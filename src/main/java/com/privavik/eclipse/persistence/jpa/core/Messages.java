/*
 * Holds the localized UI strings for the JPA capability wizard pages and the library preference
 * page, loaded through Eclipse NLS. The static initializer passes the bundle name to
 * initializeMessages. That call fills each public static String field from the properties key with
 * exactly the same name. A field without a matching key gets a placeholder message from NLS
 * instead of its text, so renaming a field without renaming its key breaks that string.
 */
package com.privavik.eclipse.persistence.jpa.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Resolves to messages.properties in this package, with locale-specific variants chosen by
	 * NLS.
	 */
	private static final String BUNDLE_NAME = "com.privavik.eclipse.persistence.jpa.core.messages"; //$NON-NLS-1$

	/**
	 * The field names encode the UI element that shows them, and each is also the lookup key.
	 */
	public static String NewJPASupportCreationWizard_title_add_jpa_capabilities;
	public static String NewJPASupportCreationWizard_task_adding_natures;
	public static String NewJPASupportCreationWizard_task_converting_java_5;
	public static String NewJPASupportCreationWizard_task_creating_persistence_unit;
	public static String NewJPASupportCreationWizard_task_adding_jpa_caps;
	public static String NewJPASupportCreationWizard_task_installing_libraries;
	public static String NewJPASupportCreationWizard_dialog_message_unable_set_compliance;
	public static String NewJPASupportCreationWizard_dialog_title_cap_addition_failed;
	public static String NewJPASupportLibraryWizardPage_title_add_jpa_capabilities;
	public static String NewJPASupportLibraryWizardPage_description_add_jpa_capabilities;
	public static String NewJPASupportLibraryWizardPage_error_jpa_support_requires_1_5;
	public static String NewJPASupportLibraryWizardPage_label_persistence_provider;
	public static String NewJPASupportLibraryWizardPage_radio_hibernate;
	public static String NewJPASupportLibraryWizardPage_radio_openjpa;
	public static String NewJPASupportLibraryWizardPage_label_jpa_caps_require_1_5;
	public static String NewJPASupportLibraryWizardPage_label_use_java_1_5;
	public static String JPALibraryPreferencePage_tab_hibernate;
	public static String JPALibraryPreferencePage_tab_openjpa;
	public static String JPALibraryPreferencePage_title_readme;
	public static String JPALibraryPreferencePage_title_hibernate_readme;
	public static String JPALibraryPreferencePage_title_openjpa_readme;
	public static String NewJPASupportLibraryWizardPage_radio_toplink;
	public static String JPALibraryPreferencePage_tab_toplink;
	public static String JPALibraryPreferencePage_title_toplink_readme;

	/**
	 * Strings for the persistence unit and datasource wizard page, loaded by the same initializer.
	 */
	public static String NewJPADatasourceWizardPage_title_configure_pu;
	public static String NewJPADatasourceWizardPage_description_configure_pu;
	public static String NewJPADatasourceWizardPage_label_pu_name;
	public static String NewJPADatasourceWizardPage_label_existing_persistence_xml_detected;
	public static String NewJPADatasourceWizardPage_warning_pu_name_missing;
	public static String NewJPADatasourceWizardPage_link_create_new_driver;
	public static String NewJPADatasourceWizardPage_check_not_specify_jpa_details;
	public static String NewJPADatasourceWizardPage_check_copy_driver_jars;
	
	static {
		// initialize resource bundle
		initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; its only use is the static fields.
	 */
	private Messages() {
	}
}
