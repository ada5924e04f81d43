/*
 * Tests the project properties page that edits the Dali persistence settings, together with the
 * rebuild-metadata action. daliProject creates a 1.5 Java project with the Dali nature and one
 * source file and stores the analysis flag, profile and PUBLIC schema on it. openPage opens that
 * project's properties dialog without blocking, and both keep their result in fields that later
 * steps read. The cases cover toggling analysis through the page, a profile that cannot connect,
 * and the rebuild action's message and guards.
 */
package com.privavik.eclipse.persistence.jpa.tests;

import static com.privavik.eclipse.persistence.jpa.tests.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privavik.eclipse.j2eedt.ui.action.ClearValidationMarkersAction;
import com.privavik.eclipse.persistence.jpa.action.RebuildDaliMetaDataActionDelegate;
import com.privavik.eclipse.sqlexplorer.Messages;
import com.privavik.eclipse.sqlexplorer.utils.ConnectionProfile;

import java.text.MessageFormat;

import org.eclipse.core.resources.*;
import org.eclipse.dali.adapter.AdapterConnectionInfo;
import org.eclipse.dali.core.DaliPlugin;
import org.eclipse.dali.db.PersistenceDbPlugin;
import org.eclipse.dali.orm.PersistenceProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.*;
import org.eclipse.jface.preference.*;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;

class PersistencePropertiesTest {

	/**
	 * Set by daliProject and read by openPage, so a project must be created before the page is
	 * opened.
	 */
	IProject project;
	PreferenceDialog dialog;

	Control openPage() {
		dialog = PreferencesUtil.createPropertyDialogOn(null, project,
				"com.privavik.eclipse.persistence.jpa.persistencePropertiesPage", null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog.getShell();
	}

	IProject daliProject(boolean analysis, String profile) throws Exception {
		project = javaProject("1.5", PersistenceProject.NATURE_ID).getProject();
		// Gives the build something to compile, so bin/A.class proves that a build ran.
		write(project, "src/A.java", "class A {}");
		DaliPlugin.persistenceProject(project).setPersistenceProperties(analysis, profile, "PUBLIC");
		return project;
	}

	@Test
	void pageEditsTheNatureAndValidates() throws Exception {
		String profile = profile();
		PersistenceProject dali = DaliPlugin.persistenceProject(daliProject(false, profile));
		Control page = openPage();
		Button analysis = button(page, Messages.PersistencePropertiesPage_checkbox_enable_metadata_analysis);
		assertFalse(analysis.getSelection());
		assertEquals(profile, find(page, Combo.class).get(0).getText());
		assertEquals("PUBLIC", find(page, Combo.class).get(1).getText());
		// With analysis off, the profile combo and the Update and rebuild buttons start disabled.
		assertFalse(find(page, Combo.class).get(0).isEnabled());
		assertFalse(button(page, "Update").isEnabled());
		assertFalse(button(page, Messages.PersistencePropertiesPage_button_rebuild_metadata).isEnabled());

		select(analysis, true);
		assertTrue(find(page, Combo.class).get(0).isEnabled());
		press(dialog.getShell(), IDialogConstants.OK_ID);
		assertTrue(dali.isAnalysisEnabled());
		// Enabling analysis and pressing OK must also build the project.
		assertTrue(project.getFile("bin/A.class").exists());

		project.createMarker(ClearValidationMarkersAction.VALIDATION_MARKER);
		page = openPage();
		select(button(page, Messages.PersistencePropertiesPage_checkbox_enable_metadata_analysis), false);
		press(dialog.getShell(), IDialogConstants.OK_ID);
		assertFalse(dali.isAnalysisEnabled());
		// Disabling analysis must remove every validation marker in the project, including the one
		// created above.
		assertEquals(0, project.findMarkers(ClearValidationMarkersAction.VALIDATION_MARKER, true, IResource.DEPTH_INFINITE).length);
	}

	@Test
	void helperErrorMakesThePageInvalid() throws Exception {
		// Reuses a fixture profile's driver jar. IFEXISTS=TRUE makes H2 refuse to create the
		// missing database x, so connecting through "broken" fails.
		ConnectionProfile.save("broken", "org.h2.Driver", ConnectionProfile.named(profile()).getDriverJars()[0],
				"jdbc:h2:mem:x;IFEXISTS=TRUE", "sa", "");
		daliProject(true, "broken");
		Control page = openPage();
		// Choosing the broken profile must leave the page invalid.
		setText(find(page, Combo.class).get(0), "broken");
		assertFalse(((PreferencePage) dialog.getSelectedPage()).isValid());
		dialog.close();
	}

	@Test
	void rebuildReconnectsAndReportsOnlyPastItsGuards() throws Exception {
		String profile = profile();
		daliProject(true, profile);
		AdapterConnectionInfo info = (AdapterConnectionInfo) PersistenceDbPlugin.getDefault().getConnectionRepository()
				.connectionNamed(profile).getConnectionInfo();
		// Connecting first gives a connection to compare with, since a rebuild must replace it
		// with a new one.
		info.connect(project);
		java.sql.Connection before = info.getSQLConnection();
		RebuildDaliMetaDataActionDelegate rebuild = new RebuildDaliMetaDataActionDelegate();
		Action action = new Action() {
		};
		// A selection that is not a project disables the action.
		rebuild.selectionChanged(action, new StructuredSelection("not a project"));
		assertFalse(action.isEnabled());
		rebuild.selectionChanged(action, new StructuredSelection(project));
		assertTrue(action.isEnabled());
		assertThrows(IllegalStateException.class, () -> rebuild.run(action));

		// A one-element array lets the responder record the second label's text for the assertion
		// below.
		String[] shown = new String[1];
		onDialog(shell -> shell.getData() instanceof MessageDialog, window -> {
			shown[0] = find(window.getShell(), Label.class).get(1).getText();
			window.close();
		});
		rebuild.basicRun();
		assertEquals(MessageFormat.format(Messages.RebuildDaliMetaDataActionDelegate_message_metadata_analysis_updated,
				project.getName()), shown[0]);
		assertNotSame(before, info.getSQLConnection());
		assertTrue(info.isConnected());

		shown[0] = null;
		onDialog(shell -> shell.getData() instanceof MessageDialog, window -> {
			shown[0] = "a message";
			window.close();
		});
		// Every guarded case must end the run without a message: no project, a project without the
		// Dali nature, analysis off, an empty profile name and an unknown profile.
		IProject[] guarded = { null, javaProject("1.5").getProject(), daliProject(false, profile), daliProject(true, ""),
				daliProject(true, "unknown") };
		for (IProject guard : guarded) {
			rebuild.setProject(guard);
			rebuild.basicRun();
		}
		assertNull(shown[0]);
		// A closed project disables the action.
		project.close(null);
		rebuild.selectionChanged(action, new StructuredSelection(project));
		assertFalse(action.isEnabled());
	}
}
