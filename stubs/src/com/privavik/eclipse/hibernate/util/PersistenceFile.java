/* Stand-in for the vendor's persistence.xml locator. */
package com.privavik.eclipse.hibernate.util;

import com.privavik.eclipse.core.util.JavaMetaUtils;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.*;

public class PersistenceFile {

	/** META-INF/persistence.xml in one of the project's source folders, or null. */
	public static IFile locatePersistenceFile(IProject project) {
		try {
			for (IPath folder : JavaMetaUtils.getSourcePackageFragmentRootPaths(JavaCore.create(project))) {
				IFile file = project.getFile(folder.append("META-INF/persistence.xml"));
				if (file.exists())
					return file;
			}
		} catch (JavaModelException e) {
			// not a Java project
		}
		return null;
	}
}
