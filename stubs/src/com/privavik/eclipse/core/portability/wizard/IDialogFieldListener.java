/* Stand-in for the vendor's dialog field listener. */
package com.privavik.eclipse.core.portability.wizard;

public interface IDialogFieldListener {

	void dialogFieldChanged(DialogField field);
}
