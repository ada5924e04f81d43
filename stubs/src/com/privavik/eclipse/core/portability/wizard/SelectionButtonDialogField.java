/* Stand-in for the vendor's button dialog field (check box, radio or push button). */
package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.*;

public class SelectionButtonDialogField extends DialogField {

	private final int style;
	private boolean selected;
	private Button button;
	private DialogField[] attached = new DialogField[0];

	public SelectionButtonDialogField(int style) {
		this.style = style;
	}

	public void doFillIntoGrid(Composite parent, int columns) {
		Button button = getSelectionButton(parent);
		GridData data = new GridData();
		data.horizontalSpan = columns;
		button.setLayoutData(data);
	}

	public Button getSelectionButton(Composite parent) {
		if (button == null) {
			button = new Button(parent, style);
			button.setText(labelText);
			button.setSelection(selected);
			button.setEnabled(isEnabled());
			button.addListener(SWT.Selection, e -> {
				selected = button.getSelection();
				changed();
			});
		}
		return button;
	}

	/** The attached fields are enabled only while this button is selected. */
	public void attachDialogFields(DialogField[] fields) {
		attached = fields;
		updateAttached();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelection(boolean selected) {
		if (button != null)
			button.setSelection(selected);
		if (this.selected != selected) {
			this.selected = selected;
			changed();
		}
	}

	private void changed() {
		updateAttached();
		dialogFieldChanged();
	}

	private void updateAttached() {
		for (DialogField field : attached)
			field.setEnabled(selected && isEnabled());
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (button != null)
			button.setEnabled(enabled);
	}
}
