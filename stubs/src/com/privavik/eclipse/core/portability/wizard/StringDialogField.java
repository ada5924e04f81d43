/* Stand-in for the vendor's text dialog field. */
package com.privavik.eclipse.core.portability.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

public class StringDialogField extends DialogField {

	private String text = "";

	protected Control createControl(Composite parent) {
		Text field = new Text(parent, SWT.BORDER | SWT.SINGLE);
		field.setText(text);
		field.addModifyListener(e -> {
			text = field.getText();
			dialogFieldChanged();
		});
		return field;
	}

	public Text getTextControl(Composite parent) {
		return (Text) control;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		if (control != null)
			((Text) control).setText(text);
	}
}
