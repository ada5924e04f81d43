/* Stand-in for the vendor's web service project helper: installing libraries. */
package com.privavik.eclipse.ws.xfire;

import com.privavik.eclipse.core.librarymgmt.Module;
import com.privavik.eclipse.core.util.JavaMetaUtils;

import java.util.*;

import org.eclipse.core.runtime.*;
import org.eclipse.jdt.core.*;

public class XFireProjectUtil {

	/** Each library is a Module or the name of a user library; each goes on as a container. */
	public static void installLibraryContainers(IJavaProject project, List libraries, IProgressMonitor monitor)
			throws JavaModelException {
		List entries = new ArrayList(Arrays.asList(project.getRawClasspath()));
		for (Iterator i = libraries.iterator(); i.hasNext();) {
			Object library = i.next();
			IPath path = library instanceof Module ? new Path(((Module) library).getMeLibraryId())
					: JavaMetaUtils.getUserLibraryPath((String) library);
			if (!JavaMetaUtils.isContainerOnClasspath(project, path.toString()))
				entries.add(JavaCore.newContainerEntry(path));
		}
		project.setRawClasspath((IClasspathEntry[]) entries.toArray(new IClasspathEntry[0]), monitor);
	}
}
