/* Stand-in for the vendor's group of check boxes or radio buttons under one label. */
package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;

public class SelectionButtonDialogFieldGroup extends DialogField {

	private final int style;
	private final int columns;
	protected final String[] labels;
	private final boolean[] selected;
	private Button[] buttons;

	public SelectionButtonDialogFieldGroup(int style, String[] labels, int columns) {
		this.style = style;
		this.labels = labels;
		this.columns = columns;
		selected = new boolean[labels.length];
	}

	public void doFillIntoGrid(Composite parent, int span) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(labelText);
		group.setLayout(new GridLayout(columns, false));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		group.setLayoutData(data);
		buttons = new Button[labels.length];
		for (int i = 0; i < labels.length; i++) {
			final int index = i;
			buttons[i] = new Button(group, style);
			buttons[i].setText(labels[i]);
			buttons[i].setSelection(selected[i]);
			buttons[i].addListener(SWT.Selection, e -> {
				selected[index] = buttons[index].getSelection();
				dialogFieldChanged();
			});
			createButtonExtras(group, i);
		}
		control = group;
	}

	protected void createButtonExtras(Composite group, int index) {
	}

	public boolean isSelected(int index) {
		return selected[index];
	}

	public void setSelection(int index, boolean value) {
		if (buttons != null)
			buttons[index].setSelection(value);
		if (selected[index] != value) {
			selected[index] = value;
			dialogFieldChanged();
		}
	}
}
