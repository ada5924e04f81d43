/* Stand-in for the vendor's wizard that creates and saves a connection profile. */
package com.privavik.eclipse.sqlexplorer.wizards;

import com.privavik.eclipse.core.portability.wizard.*;
import com.privavik.eclipse.core.ui.wizard.NewCoreWizardPage;
import com.privavik.eclipse.sqlexplorer.utils.ConnectionProfile;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.osgi.service.prefs.BackingStoreException;

public class DatabaseDriverWizard extends Wizard {

	private static final String[] LABELS = { "Profile name:", "Driver class:",
			"Driver jars (separated by " + File.pathSeparator + "):", "Connection URL:", "User name:", "Password:" };

	private final StringDialogField[] fields = new StringDialogField[LABELS.length];
	private String profileName;

	public DatabaseDriverWizard(int style) {
		setWindowTitle("New Connection Profile");
		addPage(new NewCoreWizardPage("profile") {
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				for (int i = 0; i < fields.length; i++) {
					fields[i] = new StringDialogField();
					fields[i].setLabelText(LABELS[i]);
					fields[i].doFillIntoGrid(composite, 2);
					fields[i].setDialogFieldListener(getAdapter());
				}
				setTitle(getWindowTitle());
				setControl(composite);
				updateStatus(validate());
			}

			protected IStatus validate() {
				for (int i : new int[] { 0, 1, 3 })
					if (fields[i].getText().trim().length() == 0)
						return new StatusInfo(IStatus.ERROR, "Enter the " + LABELS[i].replace(":", "").toLowerCase() + ".");
				return StatusInfo.OK_STATUS;
			}
		});
	}

	public boolean performFinish() {
		try {
			ConnectionProfile.save(fields[0].getText().trim(), fields[1].getText().trim(), fields[2].getText().trim(),
					fields[3].getText().trim(), fields[4].getText(), fields[5].getText());
		} catch (BackingStoreException e) {
			((NewCoreWizardPage) getPages()[0]).setErrorMessage(e.getMessage());
			return false;
		}
		profileName = fields[0].getText().trim();
		return true;
	}

	public String getProfileName() {
		return profileName;
	}
}
