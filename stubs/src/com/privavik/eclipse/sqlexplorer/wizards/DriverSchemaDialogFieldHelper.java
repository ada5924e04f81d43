/*
 * Stand-in for the vendor's connection profile and schema fields. Schemas are read from the
 * profile's database. Style 0 adds the "specify connection details" and "copy driver jars" checks.
 */
package com.privavik.eclipse.sqlexplorer.wizards;

import com.privavik.eclipse.core.portability.wizard.*;
import com.privavik.eclipse.sqlexplorer.utils.*;

import java.sql.ResultSet;
import java.util.*;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;

public class DriverSchemaDialogFieldHelper implements IDialogFieldListener {

	private static class ComboDialogField extends DialogField {
		private final int style;
		private String[] items = new String[0];
		private String text = "";

		ComboDialogField(int style) {
			this.style = style;
		}

		protected Control createControl(Composite parent) {
			Combo combo = new Combo(parent, style);
			combo.setItems(items);
			combo.setText(text);
			combo.addModifyListener(e -> {
				text = combo.getText();
				dialogFieldChanged();
			});
			return combo;
		}

		void setItems(String[] items) {
			String kept = text;
			this.items = items;
			if (control != null)
				((Combo) control).setItems(items);
			setText(kept);
		}

		void setText(String text) {
			this.text = text == null ? "" : text;
			if (control != null)
				((Combo) control).setText(this.text);
		}
	}

	private final IDialogFieldListener listener;
	private final boolean connectionChecks;
	private final ComboDialogField profileDF = new ComboDialogField(SWT.READ_ONLY);
	private final ComboDialogField schemaDF = new ComboDialogField(SWT.DROP_DOWN);
	private final SelectionButtonDialogField updateDF = new SelectionButtonDialogField(SWT.PUSH);
	private final DialogField noteDF = new DialogField();
	private SelectionButtonDialogField specifyDF;
	private SelectionButtonDialogField copyDF;
	private Group group;
	private String readError;

	public DriverSchemaDialogFieldHelper(IDialogFieldListener listener, int style) {
		this.listener = listener;
		connectionChecks = style == 0;
	}

	public void doFillIntoGrid(Composite parent) {
		group = new Group(parent, SWT.NONE);
		group.setText("Database connection");
		group.setLayout(new GridLayout(3, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (connectionChecks) {
			specifyDF = new SelectionButtonDialogField(SWT.CHECK);
			specifyDF.setLabelText("Specify database connection details");
			specifyDF.doFillIntoGrid(group, 3);
		}
		profileDF.setLabelText("Connection profile:");
		profileDF.doFillIntoGrid(group, 2);
		updateDF.setLabelText("Update");
		updateDF.doFillIntoGrid(group, 1);
		schemaDF.setLabelText("Schema:");
		schemaDF.doFillIntoGrid(group, 3);
		noteDF.setLabelText("Schemas are read from the profile's database; Update reads them again.");
		noteDF.doFillIntoGrid(group, 3);
		updateProfileCombo();
		if (connectionChecks) {
			copyDF = new SelectionButtonDialogField(SWT.CHECK);
			copyDF.setLabelText("Copy the JDBC driver jars into the project");
			copyDF.doFillIntoGrid(group, 3);
			specifyDF.setSelection(true);
			specifyDF.attachDialogFields(new DialogField[] { profileDF, schemaDF, noteDF, copyDF });
			specifyDF.setDialogFieldListener(this);
			copyDF.setDialogFieldListener(this);
		}
		profileDF.setDialogFieldListener(this);
		schemaDF.setDialogFieldListener(this);
		updateDF.setDialogFieldListener(this);
	}

	public void dialogFieldChanged(DialogField field) {
		if (field == profileDF || field == updateDF)
			readSchemas();
		if (field != updateDF)
			updateUpdateEnablement();
		listener.dialogFieldChanged(field);
	}

	private void readSchemas() {
		readError = null;
		List names = new ArrayList();
		IConnectionProfile profile = getProfile();
		if (profile != null) {
			try (java.sql.Connection connection = profile.connect();
					ResultSet schemas = connection.getMetaData().getSchemas()) {
				while (schemas.next())
					names.add(schemas.getString("TABLE_SCHEM"));
			} catch (Exception e) {
				readError = "The database of " + profile.getName() + " cannot be read: " + e.getMessage();
			}
		}
		schemaDF.setItems((String[]) names.toArray(new String[names.size()]));
	}

	public Group getComposite() {
		return group;
	}

	public DialogField getUpdateDF() {
		return updateDF;
	}

	public DialogField getProfileDF() {
		return profileDF;
	}

	public DialogField getSchemaDF() {
		return schemaDF;
	}

	public DialogField getNoteDF() {
		return noteDF;
	}

	public void updateProfileCombo() {
		profileDF.setItems(ConnectionProfile.names());
	}

	public void updateUpdateEnablement() {
		updateDF.setEnabled(getProfileName().length() > 0 && specifyConnectionDetails());
	}

	public void setProfile(String name) {
		profileDF.setText(name);
	}

	public void setInitialProfileSchema(String profileName, String schemaName) {
		profileDF.setText(profileName);
		schemaDF.setText(schemaName);
	}

	public IConnectionProfile getProfile() {
		return ConnectionProfile.named(getProfileName());
	}

	public String getProfileName() {
		return profileDF.text;
	}

	public String getSchemaName() {
		return schemaDF.text.trim();
	}

	public String getDriverClassName(IConnectionProfile profile) {
		return profile.getDriverClassName();
	}

	public boolean specifyConnectionDetails() {
		return specifyDF == null || specifyDF.isSelected();
	}

	public boolean copyDrivers() {
		return copyDF != null && copyDF.isSelected();
	}

	public String validate() {
		if (!specifyConnectionDetails())
			return null;
		if (getProfile() == null)
			return "Choose a connection profile.";
		if (readError != null)
			return readError;
		if (getSchemaName().length() == 0)
			return "Choose a schema.";
		return null;
	}
}
