/* Stand-in for the vendor's driver page of the Hibernate wizard: its driver jar installation. */
package com.privavik.eclipse.hibernate.ui;

import com.privavik.eclipse.sqlexplorer.utils.*;

import java.io.*;
import java.util.*;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.jdt.core.*;

public class DriverDetailsPage {

	/** Copies the profile's driver jars into the project's lib folder and puts them on its classpath. */
	public static void installJdbcDriverLibs(Object context, IProject project, String profileName,
			IProgressMonitor monitor) throws CoreException {
		IConnectionProfile profile = ConnectionProfile.named(profileName);
		if (profile == null)
			return;
		IFolder lib = project.getFolder("lib");
		if (!lib.exists())
			lib.create(true, true, monitor);
		IJavaProject javaProject = JavaCore.create(project);
		List entries = new ArrayList(Arrays.asList(javaProject.getRawClasspath()));
		for (String jar : profile.getDriverJars()) {
			IFile copy = lib.getFile(new File(jar).getName());
			if (!copy.exists()) {
				try (InputStream in = new FileInputStream(jar)) {
					copy.create(in, true, monitor);
				} catch (IOException e) {
					throw new CoreException(new Status(IStatus.ERROR, "com.privavik.eclipse.hibernate", e.getMessage(), e));
				}
			}
			IClasspathEntry entry = JavaCore.newLibraryEntry(copy.getFullPath(), null, null);
			if (!entries.contains(entry))
				entries.add(entry);
		}
		javaProject.setRawClasspath((IClasspathEntry[]) entries.toArray(new IClasspathEntry[0]), monitor);
	}
}
