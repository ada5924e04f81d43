/* Stand-in for the vendor's licence-validating action. Its licence check always refuses. */
package com.privavik.eclipse.core.ui.action;

import org.eclipse.jface.action.*;

public abstract class LicenseValidatingAction extends Action {

	/** Asks the licence check, which refuses: the run stops here. */
	protected void preRunValidate() {
		throw new IllegalStateException("No valid licence: the action is not run.");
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
