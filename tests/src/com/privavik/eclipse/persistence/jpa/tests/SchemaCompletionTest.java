/*
 * Checks content assist inside JPA annotation strings, which proposes table and column names from
 * the Dali project's schema. The project is bound to an H2 profile, gets minimal javax.persistence
 * annotation sources and has Customer opened in the Java editor. complete places the caret just
 * after the given text and asks the default Java proposal category for proposals, keeping only
 * CompletionProposal instances. names reduces these to their display strings.
 */
package com.privavik.eclipse.persistence.jpa.tests;

import static com.privavik.eclipse.persistence.jpa.tests.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dali.core.DaliPlugin;
import org.eclipse.dali.orm.PersistenceProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.text.java.*;
import org.eclipse.jdt.ui.text.java.JavaContentAssistInvocationContext;
import org.eclipse.jface.text.*;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.Test;

class SchemaCompletionTest {

	ITextEditor editor;

	/** The proposals of the Java editor's default category that the schema computer gives. */
	List<CompletionProposal> complete(String before) {
		String source = document().get();
		// The caret goes just after the first occurrence of the text, for example right after the
		// opening quote of @Table(name=".
		int offset = source.indexOf(before) + before.length();
		ITextViewer viewer = (ITextViewer) editor.getAdapter(ITextOperationTarget.class);
		for (CompletionProposalCategory category : CompletionProposalComputerRegistry.getDefault().getProposalCategories())
			if (category.getId().equals("org.eclipse.jdt.ui.defaultProposalCategory"))
				return category.computeCompletionProposals(new JavaContentAssistInvocationContext(viewer, offset, editor),
						"__java_string", new NullProgressMonitor()).stream().filter(p -> p instanceof CompletionProposal)
						.map(p -> (CompletionProposal) p).collect(Collectors.toList());
		// Reached only when the default category is not registered.
		throw new AssertionError();
	}

	List<String> names(String before) {
		return complete(before).stream().map(CompletionProposal::getDisplayString).collect(Collectors.toList());
	}

	IDocument document() {
		return editor.getDocumentProvider().getDocument(editor.getEditorInput());
	}

	@Test
	void tableAndColumnNamesInAnnotations() throws Exception {
		IProject project = javaProject("1.5", PersistenceProject.NATURE_ID).getProject();
		String profile = profile();
		DaliPlugin.persistenceProject(project).setPersistenceProperties(true, profile, "PUBLIC");
		// Writes minimal annotation types and names each file from the first word, so "Entity {"
		// becomes Entity.java.
		for (String type : new String[] { "Entity {", "Table { String name() default \"\";",
				"Column { String name() default \"\"; String table() default \"\";" })
			write(project, "src/javax/persistence/" + type.split(" ")[0] + ".java",
					"package javax.persistence; public @interface " + type + " }");
		editor = (ITextEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				write(project, "src/shop/Customer.java", "package shop;\nimport javax.persistence.*;\n"
						+ "@Entity @Table(name=\"cu\")\npublic class Customer {\n\t@Column(name=\"\")\n\tString city = \"\";\n}\n"));

		// The first request yields nothing, and the test then polls until the schema's names
		// arrive.
		assertEquals(List.of(), names("@Table(name=\"cu"));
		waitFor(() -> !names("@Table(name=\"cu").isEmpty());
		// With an empty prefix both tables are offered. The prefix "cu" leaves only CUSTOMER, and
		// applying it replaces the typed text.
		assertEquals(List.of("CUSTOMER", "ORDERS"), names("@Table(name=\""));
		List<CompletionProposal> prefixed = complete("@Table(name=\"cu");
		assertEquals(1, prefixed.size());
		prefixed.get(0).apply(document());
		assertTrue(document().get().contains("@Table(name=\"CUSTOMER\")"));
		// The @Column has no table, so its entity's table is used, which is CUSTOMER after the
		// proposal applied above.
		assertEquals(List.of("CITY", "ID", "NAME"), names("@Column(name=\""));
		// A plain string field gets no proposals.
		assertEquals(List.of(), names("String city = \""));

		IProjectDescription description = project.getDescription();
		// Once only the Java nature remains, no schema proposals are given.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		assertEquals(List.of(), names("@Table(name=\""));
		editor.close(false);
	}
}
