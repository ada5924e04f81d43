/*
 * Drives the add-JPA-capabilities wizard end to end and then inspects the project it leaves
 * behind. finish selects a Java project for the menu action and queues a responder for the wizard
 * dialog. The responder fills the library page and the persistence-unit page through the two
 * callbacks and presses Finish, and then the action is run directly. Each test checks a different
 * mix of compiler level, JPA nature, classpath containers, copied driver jars, the generated
 * persistence.xml and the Dali persistence project's connection, schema and analysis flag.
 */
package com.privavik.eclipse.persistence.jpa.tests;

import static com.privavik.eclipse.persistence.jpa.tests.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privavik.eclipse.core.util.JavaMetaUtils;
import com.privavik.eclipse.persistence.jpa.action.AddJPACapabilitiesActionDelegate;
import com.privavik.eclipse.persistence.jpa.core.*;
import com.privavik.eclipse.sqlexplorer.utils.ConnectionProfile;

import java.util.Arrays;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.dali.core.DaliPlugin;
import org.eclipse.dali.orm.PersistenceProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

class AddJPACapabilitiesTest {

	/** Runs the menu action behind its licence check; the pages are filled, then Finish is pressed. */
	static void finish(IJavaProject project, Consumer<Control> libraries, Consumer<Control> unit) {
		AddJPACapabilitiesActionDelegate delegate = new AddJPACapabilitiesActionDelegate();
		Action action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(project));
		assertTrue(action.isEnabled());
		// The public run entry must fail with IllegalStateException in this environment, so the
		// wizard is only reached through basicRun below.
		assertThrows(IllegalStateException.class, () -> delegate.run(action));
		// Registered before basicRun because the responder is queued on the display and only polls
		// from the event loop that runs while the wizard is open.
		onDialog(shell -> shell.getData() instanceof WizardDialog, window -> {
			WizardDialog dialog = (WizardDialog) window;
			IWizardPage page = dialog.getCurrentPage();
			libraries.accept(page.getControl());
			// Showing the next page makes it current, and the unit callbacks depend on that
			// because they read getCurrentPage to reach the unit page.
			dialog.showPage(page.getNextPage());
			unit.accept(page.getNextPage().getControl());
			press(dialog.getShell(), IDialogConstants.FINISH_ID);
		});
		delegate.basicRun();
		// The same action must end disabled once the run has finished.
		assertFalse(action.isEnabled());
	}

	/**
	 * Indices follow the depth-first order of find: the first text is the unit name, the first
	 * combo is the connection profile and the second combo is the schema.
	 */
	static void connect(Control page, String unit, String profile) {
		setText(find(page, Text.class).get(0), unit);
		setText(find(page, Combo.class).get(0), profile);
		setText(find(page, Combo.class).get(1), "PUBLIC");
	}

	/**
	 * A 1.4 project shows the requires-1.5 error on the library page until the use-1.5 box is
	 * ticked. The unit page stays incomplete until a name is given, and then the driver-jar copy
	 * option is enabled.
	 */
	@Test
	void toplinkUnitWithConnectionOnJava14Project() throws Exception {
		IJavaProject project = javaProject("1.4");
		IProject p = project.getProject();
		String profile = profile();
		finish(project, libraries -> {
			assertEquals(Messages.NewJPASupportLibraryWizardPage_error_jpa_support_requires_1_5,
					((WizardDialog) libraries.getShell().getData()).getCurrentPage().getErrorMessage());
			select(button(libraries, Messages.NewJPASupportLibraryWizardPage_label_use_java_1_5), true);
		}, unit -> {
			IWizardPage page = ((WizardDialog) unit.getShell().getData()).getCurrentPage();
			assertFalse(page.isPageComplete());
			assertEquals(Messages.NewJPADatasourceWizardPage_warning_pu_name_missing, page.getErrorMessage());
			connect(unit, "shop", profile);
			select(button(unit, "Copy the JDBC driver jars into the project"), true);
			assertTrue(page.isPageComplete());
		});
		assertEquals("1.5", JavaMetaUtils.getCompilerLevel(p));
		assertTrue(JPACore.isJPAProject(p));
		String classpath = Arrays.toString(project.getRawClasspath());
		assertTrue(classpath.contains("Toplink_Essentials_2.0"), classpath);
		// The fourth raw classpath entry is expected to be a jar whose file name also exists under
		// lib, which is the folder the copy option fills.
		assertTrue(p.getFile("lib/" + project.getRawClasspath()[3].getPath().lastSegment()).exists(), classpath);
		String xml = read(p.getFile("src/META-INF/persistence.xml"));
		assertTrue(xml.contains("<persistence-unit name=\"shop\""), xml);
		assertTrue(xml.contains("<provider>oracle.toplink.essentials.PersistenceProvider</provider>"), xml);
		// The check stops before the URL's options, so for a profile h2db3 the stored value
		// "jdbc:h2:mem:h2db3;DB_CLOSE_DELAY=-1" still matches.
		assertTrue(xml.contains("name=\"toplink.jdbc.url\" value=\"jdbc:h2:mem:" + profile), xml);
		assertTrue(xml.contains("name=\"toplink.jdbc.user\" value=\"sa\""), xml);
		PersistenceProject dali = DaliPlugin.persistenceProject(p);
		assertEquals(profile, dali.getConnectionName());
		assertEquals("PUBLIC", dali.getSchemaName());
		assertTrue(dali.isAnalysisEnabled());
	}

	/**
	 * Switches the provider to Hibernate and creates a second connection profile through the
	 * page's link. The new profile points at the same H2 database as the fixture profile.
	 */
	@Test
	void hibernateUnitOnANewConnectionProfile() throws Exception {
		IJavaProject project = javaProject("1.5");
		String profile = profile();
		finish(project, libraries -> {
			select(button(libraries, "Toplink"), false);
			select(button(libraries, "Hibernate"), true);
		}, unit -> {
			// Answers the dialog that the link opens. The six texts are filled in order with name,
			// driver class, jar, URL, user and password.
			onDialog(shell -> "New Connection Profile".equals(shell.getText()), window -> {
				String[] fields = { profile + "new", "org.h2.Driver", ConnectionProfile.named(profile).getDriverJars()[0],
						ConnectionProfile.named(profile).getUrl(), "sa", "pw" };
				for (int i = 0; i < fields.length; i++)
					setText(find(window.getShell(), Text.class).get(i), fields[i]);
				press(window.getShell(), IDialogConstants.FINISH_ID);
			});
			// Clicking the link opens the New Connection Profile dialog, which the responder above
			// fills and finishes. After that the new profile must be the combo's text.
			find(unit, Link.class).get(0).notifyListeners(SWT.Selection, new Event());
			assertEquals(profile + "new", find(unit, Combo.class).get(0).getText());
			connect(unit, "shop", profile + "new");
		});
		String xml = read(project.getProject().getFile("src/META-INF/persistence.xml"));
		assertTrue(xml.contains("<provider>org.hibernate.ejb.HibernatePersistence</provider>"), xml);
		assertTrue(xml.contains("name=\"hibernate.connection.driver_class\" value=\"org.h2.Driver\""), xml);
		assertTrue(Arrays.toString(project.getRawClasspath()).contains("Hibernate_3.2"));
		assertEquals(profile + "new", DaliPlugin.persistenceProject(project.getProject()).getConnectionName());
	}

	/**
	 * The library callback is empty, so the default Toplink choice stands. Unticking the
	 * connection-details box must give a unit without properties, an empty connection name and
	 * analysis turned off.
	 */
	@Test
	void withoutConnectionDetailsTheUnitHasNoProperties() throws Exception {
		IJavaProject project = javaProject("1.5");
		finish(project, libraries -> {
		}, unit -> {
			setText(find(unit, Text.class).get(0), "shop");
			select(button(unit, "Specify database connection details"), false);
		});
		IProject p = project.getProject();
		assertFalse(read(p.getFile("src/META-INF/persistence.xml")).contains("<properties>"));
		assertEquals("", DaliPlugin.persistenceProject(p).getConnectionName());
		assertFalse(DaliPlugin.persistenceProject(p).isAnalysisEnabled());
	}

	/**
	 * A persistence.xml written beforehand must be announced on the unit page. Hiding the notice
	 * label again on the library page is checked after going back.
	 */
	@Test
	void existingPersistenceXmlIsKept() throws Exception {
		IJavaProject project = javaProject("1.5");
		IProject p = project.getProject();
		write(p, "src/META-INF/persistence.xml", "<persistence/>");
		finish(project, libraries -> {
		}, unit -> {
			assertEquals(Messages.NewJPADatasourceWizardPage_label_existing_persistence_xml_detected,
					find(unit, Label.class).get(1).getText());
			WizardDialog dialog = (WizardDialog) unit.getShell().getData();
			dialog.showPage(dialog.getCurrentPage().getPreviousPage());
			assertFalse(find(unit, Label.class).get(0).isVisible());
		});
		// The existing file keeps its exact content, while the nature, the Dali project and the
		// Toplink container are still added.
		assertEquals("<persistence/>", read(p.getFile("src/META-INF/persistence.xml")));
		assertTrue(JPACore.isJPAProject(p) && DaliPlugin.persistenceProject(p) != null);
		assertTrue(Arrays.toString(project.getRawClasspath()).contains("Toplink_Essentials_2.0"));
	}
}
