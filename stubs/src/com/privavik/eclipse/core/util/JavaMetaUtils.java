/* Stand-in for the vendor's Java project helpers: the members the JPA plug-in calls. */
package com.privavik.eclipse.core.util;

import java.util.*;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.*;
import org.eclipse.jdt.core.*;

public class JavaMetaUtils {

	public static boolean isContainerOnClasspath(IJavaProject project, String containerPath) {
		try {
			for (IClasspathEntry entry : project.getRawClasspath())
				if (entry.getPath().equals(new Path(containerPath)))
					return true;
		} catch (JavaModelException e) {
			// a project without a classpath holds no container
		}
		return false;
	}

	public static String getCompilerLevel(IProject project) {
		return JavaCore.create(project).getOption(JavaCore.COMPILER_COMPLIANCE, true);
	}

	public static void setCompilerLevel(IProject project, String level) throws CoreException {
		IJavaProject javaProject = JavaCore.create(project);
		Map options = javaProject.getOptions(false);
		JavaCore.setComplianceOptions(level, options);
		javaProject.setOptions(options);
	}

	public static IPath getUserLibraryPath(String name) {
		return new Path(JavaCore.USER_LIBRARY_CONTAINER_ID).append(name);
	}

	/** The project-relative paths of the source folders. */
	public static IPath[] getSourcePackageFragmentRootPaths(IJavaProject project) throws JavaModelException {
		List paths = new ArrayList();
		for (IClasspathEntry entry : project.getRawClasspath())
			if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE)
				paths.add(entry.getPath().removeFirstSegments(1));
		return (IPath[]) paths.toArray(new IPath[paths.size()]);
	}
}
