/* Stand-in for the vendor's SWT helpers: the members the JPA plug-in calls. */
package com.privavik.eclipse.core.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.PlatformUI;

public class PlatformSWTUtil {

	public static void postOnDisplayQueue(Runnable runnable) {
		Display.getDefault().asyncExec(runnable);
	}

	/** A shared image beside a wrapped text, spanning the given columns of the parent's grid. */
	public static Composite getIconComposite(Composite parent, int span, int widthHint, int indent,
			String sharedImageKey, String text) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		data.widthHint = widthHint;
		data.horizontalIndent = indent;
		composite.setLayoutData(data);
		new Label(composite, SWT.NONE).setImage(PlatformUI.getWorkbench().getSharedImages().getImage(sharedImageKey));
		Label label = new Label(composite, SWT.WRAP);
		label.setText(text);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}
}
