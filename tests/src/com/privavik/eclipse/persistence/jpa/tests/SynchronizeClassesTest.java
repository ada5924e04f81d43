/*
 * Tests the action that rewrites the class list of persistence.xml from the project's persistent
 * types. The project holds an entity, an embeddable and a plain class, plus a unit created from
 * the template. The action runs on a selected persistence.xml and then through the editor delegate
 * for an open Java editor. classes reads the class elements in file order.
 */
package com.privavik.eclipse.persistence.jpa.tests;

import static com.privavik.eclipse.persistence.jpa.tests.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privavik.eclipse.j2eedt.template.SimpleTemplateUtil;
import com.privavik.eclipse.persistence.jpa.action.*;

import java.util.*;
import java.util.regex.*;

import org.eclipse.core.resources.*;
import org.eclipse.dali.orm.PersistenceProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.*;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;

class SynchronizeClassesTest {

	static List<String> classes(IFile xml) throws Exception {
		List<String> classes = new ArrayList<>();
		// The reluctant group keeps each match to a single class element.
		for (Matcher m = Pattern.compile("<class>(.*?)</class>").matcher(read(xml)); m.find();)
			classes.add(m.group(1));
		return classes;
	}

	static IEditorPart open(IFile file) throws Exception {
		return IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
	}

	@Test
	void unitListsThePersistentClasses() throws Exception {
		IProject project = javaProject("1.5", PersistenceProject.NATURE_ID).getProject();
		IFile customer = write(project, "src/shop/Customer.java", "package shop; @javax.persistence.Entity public class Customer {}");
		// Order must be listed even though its annotation is neither qualified nor imported.
		IFile order = write(project, "src/shop/Order.java", "package shop; @Embeddable class Order {}");
		write(project, "src/shop/Plain.java", "package shop; class Plain {}");
		// Writing this file creates the META-INF folder the unit is placed in.
		write(project, "src/META-INF/x", "");
		SimpleTemplateUtil.createPersistenceUnit(project, "src/META-INF/persistence.xml", "shop", null, "p.Provider", false,
				null, null);
		IFile xml = project.getFile("src/META-INF/persistence.xml");

		SynchronizeClassesAction action = new SynchronizeClassesAction();
		action.selectionChanged(null, new StructuredSelection(xml));
		assertThrows(IllegalStateException.class, () -> action.run(null));
		action.basicRun();
		// Waits for all jobs to finish before the file is read.
		idle();
		assertEquals(List.of("shop.Customer", "shop.Order"), classes(xml));
		assertTrue(read(xml).contains("<provider>p.Provider</provider>"));
		// A second run with nothing changed must leave the modification stamp as it is, so the
		// file is not rewritten.
		long stamp = xml.getModificationStamp();
		action.basicRun();
		idle();
		assertEquals(stamp, xml.getModificationStamp());

		// After Order is deleted, running from Customer's editor must drop it from the list.
		order.delete(true, null);
		SynchronizeClassesActionDelegate delegate = new SynchronizeClassesActionDelegate();
		Action editorAction = new Action() {
		};
		IEditorPart editor = open(customer);
		delegate.setActiveEditor(editorAction, editor);
		assertTrue(editorAction.isEnabled());
		assertThrows(IllegalStateException.class, () -> delegate.run(editorAction));
		delegate.basicRun();
		idle();
		assertEquals(List.of("shop.Customer"), classes(xml));

		// No editor, or an editor of a project without the Dali nature, disables the action.
		delegate.setActiveEditor(editorAction, null);
		assertFalse(editorAction.isEnabled());
		delegate.setActiveEditor(editorAction, open(write(javaProject("1.5").getProject(), "src/B.java", "class B {}")));
		assertFalse(editorAction.isEnabled());
		editor.getSite().getPage().closeAllEditors(false);
	}
}
