/* Stand-in for the vendor's layout helper. */
package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public class LayoutUtil {

	public static void setHorizontalGrabbing(Control control) {
		((GridData) control.getLayoutData()).grabExcessHorizontalSpace = true;
	}
}
