/*
 * Stand-in for Dali's class synchronization: the project's types annotated @Entity, @Embeddable or
 * @MappedSuperclass become the <class> entries of the first persistence unit; the rest of the file stays.
 */
package org.eclipse.dali.core.internal.synch;

import com.privavik.eclipse.hibernate.util.PersistenceFile;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import java.util.regex.Pattern;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.jdt.core.*;
import org.eclipse.jdt.core.dom.*;

public class SynchronizeClassesJob extends WorkspaceJob {

	private static final String[] PERSISTENT = { "Entity", "Embeddable", "MappedSuperclass" };

	private final IFile persistenceXml;

	/** A file other than persistence.xml, such as an entity's source, stands for its project's one. */
	public SynchronizeClassesJob(IFile file) {
		super("Synchronizing the persistent classes");
		persistenceXml = "persistence.xml".equals(file.getName()) ? file
				: PersistenceFile.locatePersistenceFile(file.getProject());
		setRule(file.getProject());
	}

	public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
		String xml;
		try (InputStream in = persistenceXml.getContents(true)) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new CoreException(Status.error(e.getMessage(), e));
		}
		Matcher unit = Pattern.compile("(?s)<persistence-unit.*?</persistence-unit>").matcher(xml);
		unit.find();
		String body = unit.group().replaceAll("\\s*<class>[^<]*</class>", "");
		Matcher end = Pattern.compile("\\s*(<exclude-unlisted-classes|<properties|</persistence-unit>)").matcher(body);
		end.find();
		StringBuilder classes = new StringBuilder();
		for (Object name : persistentClasses())
			classes.append("\n    <class>").append(name).append("</class>");
		String result = xml.substring(0, unit.start()) + body.substring(0, end.start()) + classes
				+ body.substring(end.start()) + xml.substring(unit.end());
		if (!result.equals(xml))
			persistenceXml.setContents(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)), true, true, monitor);
		return Status.OK_STATUS;
	}

	/** The qualified names of the persistent types in the project's source folders, sorted. */
	private Set persistentClasses() throws CoreException {
		Set names = new TreeSet();
		for (IPackageFragmentRoot root : JavaCore.create(persistenceXml.getProject()).getPackageFragmentRoots()) {
			if (root.getKind() != IPackageFragmentRoot.K_SOURCE)
				continue;
			for (Object child : root.getChildren()) {
				String prefix = ((IPackageFragment) child).getElementName();
				prefix = prefix.isEmpty() ? "" : prefix + ".";
				for (ICompilationUnit source : ((IPackageFragment) child).getCompilationUnits()) {
					ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
					parser.setSource(source);
					for (Object type : ((CompilationUnit) parser.createAST(null)).types())
						for (String annotation : PERSISTENT)
							if (org.eclipse.dali.orm.PersistenceFile.annotation(((AbstractTypeDeclaration) type).modifiers(),
									annotation) != null)
								names.add(prefix + ((AbstractTypeDeclaration) type).getName().getIdentifier());
				}
			}
		}
		return names;
	}
}
