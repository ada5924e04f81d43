/*
 * Schedules a Dali SynchronizeClassesJob for a file picked in a view. selectionChanged stores the
 * first selected element, and basicRun hands that file to a newly scheduled job.
 */
package com.privavik.eclipse.persistence.jpa.action;

import com.privavik.eclipse.core.ui.action.LicenseValidatingAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.dali.core.internal.synch.SynchronizeClassesJob;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class SynchronizeClassesAction extends LicenseValidatingAction implements IObjectActionDelegate {
	
	private IFile file;
	
	public SynchronizeClassesAction() {
		
	}

	public void setActivePart(IAction iaction, IWorkbenchPart iworkbenchpart) {
		
	}

	public void selectionChanged(IAction iaction, ISelection iselection) {
		// Both casts assume a StructuredSelection whose first element is an IFile. Any other
		// selection throws ClassCastException.
		StructuredSelection selection = (StructuredSelection) iselection;
		file = (IFile) selection.getFirstElement();
	}

	public void basicRun() {
		new SynchronizeClassesJob(file).schedule();
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public String getText() {
		return null;
	}
}
