/* Stand-in for the vendor's library module: a classpath container of jars that a plug-in declares. */
package com.privavik.eclipse.core.librarymgmt;

import org.eclipse.core.runtime.*;
import org.eclipse.jdt.core.*;

public class Module implements IClasspathContainer {

	private final String id;
	private final String meLibraryId;
	private final IPath[] jars;

	Module(String bundleId, String id, IPath[] jars) {
		this.id = id;
		this.meLibraryId = ModuleManager.CONTAINER_ID + "/" + bundleId + "/" + id;
		this.jars = jars;
	}

	public String getId() {
		return id;
	}

	public String getMeLibraryId() {
		return meLibraryId;
	}

	public IClasspathEntry[] getClasspathEntries() {
		IClasspathEntry[] entries = new IClasspathEntry[jars.length];
		for (int i = 0; i < jars.length; i++)
			entries[i] = JavaCore.newLibraryEntry(jars[i], null, null);
		return entries;
	}

	public String getDescription() {
		return id;
	}

	public int getKind() {
		return K_APPLICATION;
	}

	public IPath getPath() {
		return new Path(meLibraryId);
	}

	public String toString() {
		return id;
	}
}
