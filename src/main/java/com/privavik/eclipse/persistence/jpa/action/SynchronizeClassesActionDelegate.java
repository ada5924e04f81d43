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
	
	/**
	 * The action is enabled only when the editor input adapts to IFile and that file's project has
	 * a Dali persistence project. With no editor, it is disabled.
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor != null) {
			IEditorInput editorInput = targetEditor.getEditorInput();
			
			// The IFile class is looked up by name once and cached in the static field.
			file = (IFile) editorInput.getAdapter
				(iFileClass == null ? 
					iFileClass = 
						classForName("org.eclipse.core.resources.IFile") 
					: iFileClass);
			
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
		// License validation runs before the job is scheduled.
		preRunValidate();
		basicRun();
	}
	
	static Class iFileClass;
	/**
	 * A missing class is rethrown as NoClassDefFoundError, so callers need not handle a checked
	 * exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {}
}
