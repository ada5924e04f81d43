/* Stand-in for the vendor's radio group that shows a licence and its link beside each button. */
package com.privavik.eclipse.core.ui.wizard.dialogfield;

import com.privavik.eclipse.core.portability.wizard.SelectionButtonDialogFieldGroup;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.*;

public class LinkedSelectionButtonDialogFieldGroup extends SelectionButtonDialogFieldGroup {

	private final String[] licences;
	private final String[] links;

	public LinkedSelectionButtonDialogFieldGroup(int style, String[] labels, String[] licences, String[] links,
			int columns) {
		super(style, labels, columns);
		this.licences = licences;
		this.links = links;
	}

	protected void createButtonExtras(Composite group, int index) {
		new Label(group, SWT.NONE).setText(licences[index]);
		Link link = new Link(group, SWT.NONE);
		link.setText("<a>" + links[index] + "</a>");
		link.addListener(SWT.Selection, e -> Program.launch(links[index]));
	}
}
