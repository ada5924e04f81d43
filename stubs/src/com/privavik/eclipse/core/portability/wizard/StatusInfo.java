/* Stand-in for the vendor's page status. */
package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.core.runtime.*;

public class StatusInfo extends Status {

	public static final IStatus OK_STATUS = Status.OK_STATUS;

	public StatusInfo(int severity, String message) {
		super(severity, "com.privavik.eclipse.core", message);
	}
}
