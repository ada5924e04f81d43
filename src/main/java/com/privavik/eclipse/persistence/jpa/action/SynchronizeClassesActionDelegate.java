/*
 * Schedules a Dali SynchronizeClassesJob for the file open in the active editor. setActiveEditor
 * keeps the file only when its project has a Dali persistence project, and enables the action to
 * match. run calls preRunValidate and then schedules the job with the stored file.
 */
package com.privavik.eclipse.persistence.jpa.action;

import com.privavik.eclipse.core.ui.action.LicenseValidatingActionDelegate;

import org.eclipse.core.resources.IFile;
import org.eclipse.dali.core.DaliPlugin;
import org.eclipse.dali.core.internal.synch.SynchronizeClassesJob;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class SynchronizeClassesActionDelegate extends LicenseValidatingActionDelegate implements IEditorActionDelegate {
	
	private IFile file;

	public SynchronizeClassesActionDelegate() {
	}
	
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor != null) {
			IEditorInput editorInput = targetEditor.getEditorInput();
			
			// getAdapter returns null for editor inputs that have no workspace file, which leaves
			// the action disabled.
			file = editorInput.getAdapter(IFile.class);
			
			if (file != null && DaliPlugin.persistenceProject(file.getProject()) == null)
				file = null;
		}
		else
			file = null;
		
		action.setEnabled(file != null);
	}

	@Override
	public void basicRun() {
		new SynchronizeClassesJob(file).schedule();
	}

	@Override
	public void run(IAction action) {
		preRunValidate();
		basicRun();
	}

	public void selectionChanged(IAction action, ISelection selection) {}
}
