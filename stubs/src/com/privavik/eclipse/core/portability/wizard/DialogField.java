/* Stand-in for the vendor's dialog field: a label, and in subclasses one control beside it. */
package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.*;

public class DialogField {

	protected String labelText = "";
	protected Label label;
	protected Control control;
	private IDialogFieldListener listener;
	private boolean enabled = true;

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public void setDialogFieldListener(IDialogFieldListener listener) {
		this.listener = listener;
	}

	public void dialogFieldChanged() {
		if (listener != null)
			listener.dialogFieldChanged(this);
	}

	/** The label, then the control filling the remaining columns. */
	public void doFillIntoGrid(Composite parent, int columns) {
		label = new Label(parent, SWT.WRAP);
		label.setText(labelText);
		control = createControl(parent);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = control == null ? columns : Math.max(1, columns - 1);
		(control == null ? label : control).setLayoutData(data);
		setEnabled(enabled);
	}

	protected Control createControl(Composite parent) {
		return null;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (label != null && !label.isDisposed())
			label.setEnabled(enabled);
		if (control != null && !control.isDisposed())
			control.setEnabled(enabled);
	}

	public boolean isEnabled() {
		return enabled;
	}
}
