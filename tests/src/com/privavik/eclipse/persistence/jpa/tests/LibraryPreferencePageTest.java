/*
 * Opens the JPA library preference page and checks that it has one tab per provider, Toplink first
 * and Hibernate second. Each tab must list exactly its library and show a readme group whose label
 * ends with the readme path and whose text begins with the product name.
 */
package com.privavik.eclipse.persistence.jpa.tests;

import static com.privavik.eclipse.persistence.jpa.tests.Fixtures.find;
import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.preference.*;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;

class LibraryPreferencePageTest {

	@Test
	void tabPerProviderWithModulesAndReadme() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null,
				"com.privavik.eclipse.persistence.jpa.librarypreferencepage", null, null);
		// Non-blocking, so open returns and the page can be inspected before close.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Control page = ((IPreferencePage) dialog.getSelectedPage()).getControl();
		TabItem[] tabs = find(page, TabFolder.class).get(0).getItems();
		assertEquals("Toplink", tabs[0].getText());
		assertEquals("Hibernate", tabs[1].getText());
		// Each row holds the library name, the group title, the readme path suffix and the readme
		// text prefix.
		String[][] expected = { { "Toplink_Essentials_2.0", "Toplink Readme", "toplink/2.0/ME_README.txt", "Toplink Essentials 2.0" },
				{ "Hibernate_3.2", "Hibernate Readme", "3.2/lib/entitymanager/readme.txt", "Hibernate EntityManager 3.2" } };
		for (int i = 0; i < 2; i++) {
			Control tab = tabs[i].getControl();
			assertArrayEquals(new String[] { expected[i][0] }, find(tab, List.class).get(0).getItems());
			assertEquals(expected[i][1], find(tab, Group.class).get(0).getText());
			assertTrue(find(tab, Label.class).get(0).getText().endsWith(expected[i][2]));
			assertTrue(find(tab, Text.class).get(0).getText().startsWith(expected[i][3]));
		}
		dialog.close();
	}
}
