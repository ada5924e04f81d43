/* Stand-in for the vendor's licence-validating action delegate. Its licence check always refuses. */
package com.privavik.eclipse.core.ui.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionDelegate;

public abstract class LicenseValidatingActionDelegate implements IActionDelegate {

	/** Asks the licence check, which refuses: the run stops here. */
	protected void preRunValidate() {
		validateLicence();
	}

	static void validateLicence() {
		throw new IllegalStateException("No valid licence: the action is not run.");
	}

	public void run(IAction action) {
		preRunValidate();
		basicRun();
	}

	public abstract void basicRun();
}
