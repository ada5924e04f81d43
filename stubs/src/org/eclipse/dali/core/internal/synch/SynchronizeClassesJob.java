/*
 * Stand-in for Dali's class synchronization: the project's types annotated @Entity, @Embeddable or
 * @MappedSuperclass become the <class> entries of the persistence unit; the rest of the file stays.
 */
package org.eclipse.dali.core.internal.synch;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.dali.orm.PersistenceFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SynchronizeClassesJob extends WorkspaceJob {

	private static final String[] PERSISTENT = { "Entity", "Embeddable", "MappedSuperclass" };

	private final IFile persistenceXml;

	/** Another file of the project, such as an entity's source, stands for the project's persistence.xml. */
	public SynchronizeClassesJob(IFile file) {
		super("Synchronizing the persistent classes");
		persistenceXml = "persistence.xml".equals(file.getName()) ? file
				: com.privavik.eclipse.hibernate.util.PersistenceFile.locatePersistenceFile(file.getProject());
		setRule(file.getProject());
	}

	public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(persistenceXml.getContents(true));
			Element unit = (Element) document.getElementsByTagName("persistence-unit").item(0);
			Node before = null;
			for (Node child = unit.getFirstChild(); child != null;) {
				Node next = child.getNextSibling();
				if ("class".equals(child.getNodeName())) {
					if (isBlank(child.getPreviousSibling()))
						unit.removeChild(child.getPreviousSibling());
					unit.removeChild(child);
				} else if (before == null && ("exclude-unlisted-classes".equals(child.getNodeName())
						|| "properties".equals(child.getNodeName())))
					before = child;
				child = next;
			}
			if (before == null)
				before = unit.getLastChild();
			if (before != null && isBlank(before.getPreviousSibling()))
				before = before.getPreviousSibling();
			for (Iterator i = persistentClasses().iterator(); i.hasNext();) {
				Element entry = document.createElement("class");
				entry.setTextContent((String) i.next());
				unit.insertBefore(document.createTextNode("\n    "), before);
				unit.insertBefore(entry, before);
			}
			document.setXmlStandalone(true);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter xml = new StringWriter().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			transformer.transform(new DOMSource(document), new StreamResult(xml));
			byte[] content = (xml + "\n").getBytes(StandardCharsets.UTF_8);
			if (!Arrays.equals(content, persistenceXml.getContents(true).readAllBytes()))
				persistenceXml.setContents(new ByteArrayInputStream(content), true, true, monitor);
			return Status.OK_STATUS;
		} catch (CoreException e) {
			throw e;
		} catch (Exception e) {
			return new Status(IStatus.ERROR, "org.eclipse.dali.core", e.getMessage(), e);
		}
	}

	private static boolean isBlank(Node node) {
		return node != null && node.getNodeType() == Node.TEXT_NODE && node.getTextContent().trim().isEmpty();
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
							if (PersistenceFile.annotation(((AbstractTypeDeclaration) type).modifiers(), annotation) != null)
								names.add(prefix + ((AbstractTypeDeclaration) type).getName().getIdentifier());
				}
			}
		}
		return names;
	}
}
