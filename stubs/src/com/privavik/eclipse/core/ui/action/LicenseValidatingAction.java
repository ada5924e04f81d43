/* Stand-in for the vendor's licence-validating action. Its licence check always refuses. */
package com.privavik.eclipse.core.ui.action;

import org.eclipse.jface.action.*;

public abstract class LicenseValidatingAction extends Action {

	/** The same licence check as the action delegates'. */
	protected void preRunValidate() {
		LicenseValidatingActionDelegate.validateLicence();
	}

	public void run() {
		preRunValidate();
		basicRun();
	}

	public void run(IAction action) {
		run();
	}

	public abstract void basicRun();
}
