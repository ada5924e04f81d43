/* Stand-in for the vendor's file templates: a persistence.xml with one persistence unit. */
package com.privavik.eclipse.j2eedt.template;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;

public class SimpleTemplateUtil {

	/**
	 * Writes the unit with its provider and each property's getName()/getValue(); jta chooses the
	 * transaction type.
	 */
	public static void createPersistenceUnit(IProject project, String path, String unitName, String dataSource,
			String providerClass, boolean jta, List properties, IProgressMonitor monitor) throws CoreException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"1.0\">\n");
		xml.append("  <persistence-unit name=\"").append(escape(unitName)).append("\" transaction-type=\"")
				.append(jta ? "JTA" : "RESOURCE_LOCAL").append("\">\n");
		xml.append("    <provider>").append(escape(providerClass)).append("</provider>\n");
		if (properties != null && !properties.isEmpty()) {
			xml.append("    <properties>\n");
			for (Iterator i = properties.iterator(); i.hasNext();) {
				Object property = i.next();
				xml.append("      <property name=\"").append(escape(read(property, "getName")))
						.append("\" value=\"").append(escape(read(property, "getValue"))).append("\"/>\n");
			}
			xml.append("    </properties>\n");
		}
		xml.append("  </persistence-unit>\n</persistence>\n");
		IFile file = project.getFile(path);
		ByteArrayInputStream content = new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8));
		if (file.exists())
			file.setContents(content, true, true, monitor);
		else
			file.create(content, true, monitor);
	}

	private static String read(Object bean, String getter) {
		try {
			return (String) bean.getClass().getMethod(getter).invoke(bean);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
