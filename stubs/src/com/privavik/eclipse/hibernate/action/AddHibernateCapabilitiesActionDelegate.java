/* Stand-in for the vendor's "add Hibernate capabilities" action: the selection handling it shares. */
package com.privavik.eclipse.hibernate.action;

import com.privavik.eclipse.core.ui.action.LicenseValidatingActionDelegate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.*;
import org.eclipse.jdt.core.*;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.*;
import org.eclipse.ui.*;

public abstract class AddHibernateCapabilitiesActionDelegate extends LicenseValidatingActionDelegate
		implements IObjectActionDelegate {

	protected IJavaProject javaProject;
	protected IWorkbenchPart part;
	protected IAction action;
	protected ISelection selection;

	public void setActivePart(IAction action, IWorkbenchPart part) {
		this.action = action;
		this.part = part;
	}

	/** Keeps the selected project when testProjectNature holds; the action is enabled for it only. */
	public void selectionChanged(IAction action, ISelection selection) {
		this.action = action;
		this.selection = selection;
		javaProject = null;
		if (selection instanceof IStructuredSelection) {
			Object selected = ((IStructuredSelection) selection).getFirstElement();
			IProject project = Adapters.adapt(selected, IProject.class);
			if (selected instanceof IJavaProject)
				project = ((IJavaProject) selected).getProject();
			try {
				if (project != null && testProjectNature(project))
					javaProject = JavaCore.create(project);
			} catch (CoreException e) {
				// a closed project is not offered
			}
		}
		setActionEnabled(action, javaProject != null);
	}

	protected boolean testProjectNature(IProject project) throws CoreException {
		return project.hasNature(JavaCore.NATURE_ID)
				&& !project.hasNature("com.privavik.eclipse.hibernate.hibernatenature");
	}

	protected void setActionEnabled(IAction action, boolean enabled) {
		if (action != null)
			action.setEnabled(enabled);
	}
}
