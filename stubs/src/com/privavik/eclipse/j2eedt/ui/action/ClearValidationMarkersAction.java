/* Stand-in for the vendor's action that removes the validation markers of the selected project. */
package com.privavik.eclipse.j2eedt.ui.action;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.*;

public class ClearValidationMarkersAction {

	public static final String VALIDATION_MARKER = "org.eclipse.wst.validation.problemmarker";

	private IProject project;

	public void selectionChanged(IAction action, ISelection selection) {
		project = selection instanceof IStructuredSelection
				? Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IProject.class) : null;
	}

	public void run(IAction action) {
		try {
			if (project != null)
				project.deleteMarkers(VALIDATION_MARKER, true, IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			// a closed project has no markers to remove
		}
	}
}
