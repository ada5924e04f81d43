/* Stand-in for the vendor's wizard base: finishing runs finishPage in the wizard's container. */
package com.privavik.eclipse.core.ui.wizard;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.*;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

public abstract class NewCoreWizard extends Wizard {

	public boolean performFinish() {
		try {
			getContainer().run(false, true, monitor -> {
				try {
					finishPage(monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			});
			return true;
		} catch (InvocationTargetException e) {
			MessageDialog.openError(getShell(), getWindowTitle(), e.getCause().getMessage());
		} catch (InterruptedException e) {
			// cancelled
		}
		return false;
	}

	protected abstract void finishPage(IProgressMonitor monitor) throws InterruptedException, CoreException;
}
