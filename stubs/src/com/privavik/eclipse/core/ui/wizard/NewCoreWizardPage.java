/* Stand-in for the vendor's wizard page base with dialog fields. */
package com.privavik.eclipse.core.ui.wizard;

import com.privavik.eclipse.core.portability.wizard.*;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.*;

public abstract class NewCoreWizardPage extends WizardPage {

	private final IDialogFieldListener adapter = field -> dialogFieldChanged(field);

	protected NewCoreWizardPage(String name) {
		super(name);
	}

	protected IDialogFieldListener getAdapter() {
		return adapter;
	}

	protected void dialogFieldChanged(DialogField field) {
		updateStatus(validate());
	}

	protected void dialogFieldControlPressed(DialogField field) {
	}

	protected void dialogFieldDoubleClicked(DialogField field) {
	}

	protected void dialogFieldListSelectionChanged(DialogField field) {
	}

	protected IStatus validate() {
		return StatusInfo.OK_STATUS;
	}

	/** An error keeps the page incomplete and shows its message. */
	protected void updateStatus(IStatus status) {
		boolean error = status.getSeverity() == IStatus.ERROR;
		setPageComplete(!error);
		setErrorMessage(error ? status.getMessage() : null);
		setMessage(error || status.isOK() ? null : status.getMessage(), IMessageProvider.WARNING);
	}

	protected void createSeparator(Composite parent, int columns) {
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = columns;
		separator.setLayoutData(data);
	}
}
