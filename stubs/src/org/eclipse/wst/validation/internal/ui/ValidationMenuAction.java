/* Stand-in for the WST validation menu action: validating is building the selected projects. */
package org.eclipse.wst.validation.internal.ui;

import java.util.*;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.*;

public class ValidationMenuAction {

	private final List projects = new ArrayList();

	public void selectionChanged(IAction action, ISelection selection) {
		projects.clear();
		if (selection instanceof IStructuredSelection)
			for (Iterator i = ((IStructuredSelection) selection).iterator(); i.hasNext();) {
				IProject project = Adapters.adapt(i.next(), IProject.class);
				if (project != null)
					projects.add(project);
			}
	}

	public void run(IAction action) {
		for (Iterator i = projects.iterator(); i.hasNext();) {
			try {
				((IProject) i.next()).build(IncrementalProjectBuilder.FULL_BUILD, null);
			} catch (CoreException e) {
				// a project that cannot be built is left as it is
			}
		}
	}
}
