/* Stand-in for the Dali core plug-in: the persistence project of a project. */
package org.eclipse.dali.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dali.orm.PersistenceProject;

public class DaliPlugin {

	public static PersistenceProject persistenceProject(IProject project) {
		try {
			return (PersistenceProject) project.getNature(PersistenceProject.NATURE_ID);
		} catch (CoreException e) {
			return null;
		}
	}
}
