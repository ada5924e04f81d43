/*
 * Adds JPA support to a Java project through a wizard, reusing the Hibernate capabilities action
 * as its base. The action applies only to Java projects that have none of the JPA, Hibernate or
 * EJB natures. Once the wizard finishes with OK, the action is disabled and the project is
 * reselected.
 */
package com.privavik.eclipse.persistence.jpa.action;

import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.hibernate.action.AddHibernateCapabilitiesActionDelegate;
import com.privavik.eclipse.persistence.jpa.core.JPACore;
import com.privavik.eclipse.persistence.jpa.wizard.NewJPASupportCreationWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class AddJPACapabilitiesActionDelegate extends AddHibernateCapabilitiesActionDelegate {

	protected boolean testProjectNature(IProject project) throws CoreException {
		// Every nature check must pass. hasNature throws CoreException for a closed or missing
		// project, and that exception goes to the caller.
		return project.hasNature("org.eclipse.jdt.core.javanature")
				&& !project.hasNature(JPACore.JPA_NATURE)
				&& !project.hasNature("com.privavik.eclipse.hibernate.hibernatenature")
				&& !project.hasNature("com.privavik.eclipse.j2eedt.core.ejbnature");
	}
	
	public void basicRun() {
		if (javaProject == null)
			return;
		
		// The dialog parent is the shell of the active part's site, or the active shell from Util
		// when there is no part.
		Shell shell = part != null ? part.getSite().getShell() : Util.getActiveShell();

		NewJPASupportCreationWizard wizard = new NewJPASupportCreationWizard(javaProject);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		int result = dialog.open();
		if (result == WizardDialog.OK) {
			setActionEnabled(action, false);
			Util.reselectProject(part, action, selection);			
		}
		
	}
	
}
