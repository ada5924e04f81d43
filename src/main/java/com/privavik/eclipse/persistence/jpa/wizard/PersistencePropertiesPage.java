/*
 * Shows and edits a project's persistence settings: a checkbox turning metadata analysis on or
 * off, connection profile and schema fields from the driver/schema helper, and a button that
 * rebuilds metadata. When the controls are built, init loads the stored values from the project's
 * persistence nature. performOk writes them back and then clears validation markers or runs
 * validation if something changed. dialogFieldChanged reacts to the checkbox and the button.
 * connectionName, schemaName and analysisEnabled hold the last loaded or applied values, which
 * performOk compares against.
 */
package com.privavik.eclipse.persistence.jpa.wizard;

import com.privavik.eclipse.core.portability.wizard.DialogField;
import com.privavik.eclipse.core.portability.wizard.IDialogFieldListener;
import com.privavik.eclipse.core.portability.wizard.SelectionButtonDialogField;
import com.privavik.eclipse.core.ui.util.PlatformSWTUtil;
import com.privavik.eclipse.j2eedt.ui.action.ClearValidationMarkersAction;
import com.privavik.eclipse.persistence.jpa.action.RebuildDaliMetaDataActionDelegate;
import com.privavik.eclipse.sqlexplorer.Messages;
import com.privavik.eclipse.sqlexplorer.wizards.DriverSchemaDialogFieldHelper;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dali.orm.PersistenceProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.wst.validation.internal.ui.ValidationMenuAction;

public class PersistencePropertiesPage extends PropertyPage implements
		IDialogFieldListener {

	private SelectionButtonDialogField rebuildMetadataDF;
	private SelectionButtonDialogField enableAnalysisDF;
	private DriverSchemaDialogFieldHelper driverSchemaHelper;

	private String connectionName;
	private String schemaName;
	private boolean analysisEnabled;

	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		enableAnalysisDF = new SelectionButtonDialogField(SWT.CHECK);
		enableAnalysisDF
				.setLabelText(Messages.PersistencePropertiesPage_checkbox_enable_metadata_analysis);
		enableAnalysisDF.doFillIntoGrid(container, 1);
		enableAnalysisDF.setDialogFieldListener(this);

		driverSchemaHelper = new DriverSchemaDialogFieldHelper(this, 2);
		driverSchemaHelper.doFillIntoGrid(container);
		driverSchemaHelper.getComposite();

		rebuildMetadataDF = new SelectionButtonDialogField(SWT.PUSH);
		rebuildMetadataDF
				.setLabelText(Messages.PersistencePropertiesPage_button_rebuild_metadata);
		rebuildMetadataDF.doFillIntoGrid(container, 1);
		rebuildMetadataDF.setDialogFieldListener(this);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		rebuildMetadataDF.getSelectionButton(container).setLayoutData(gd);

		PlatformSWTUtil.getIconComposite(container, 3, 350, 0,
				"IMG_OBJS_WARN_TSK",
				Messages.PersistencePropertiesPage_label_database_analysis_required);

		// update enablement handling
		enableAnalysisDF.attachDialogFields(new DialogField[] {
				driverSchemaHelper.getProfileDF(),
				driverSchemaHelper.getSchemaDF(),
				driverSchemaHelper.getNoteDF() });

		// init runs last so that every control it sets already exists, including the fields
		// attached to the checkbox.
		init();
		return container;
	}

	private void init() {
		PersistenceProject project = getPersistenceProject();
		connectionName = project.getConnectionName();
		schemaName = project.getSchemaName();
		driverSchemaHelper.setInitialProfileSchema(connectionName, schemaName);
		analysisEnabled = project.isAnalysisEnabled();
		enableAnalysisDF.setSelection(analysisEnabled);
		// dialogFieldChanged is called only when analysis starts off, so the update field and
		// rebuild button are disabled and validate runs; with analysis on, the helper's initial
		// enablement stands.
		if (!analysisEnabled) {
			dialogFieldChanged(enableAnalysisDF);
		}
	}

	private PersistenceProject getPersistenceProject() {
		// The page's element is cast to a project, its nature is looked up by id, and a
		// CoreException from that lookup is rethrown unchecked.
		IProject project = (IProject) getElement();
		try {
			return (PersistenceProject) project
					.getNature("org.eclipse.dali.core.persistenceNature");
		} catch (CoreException e) {
			throw new RuntimeException(e);
		}
	}

	protected void performDefaults() {
		// Only the checkbox is reset; the profile and schema fields keep what they show.
		enableAnalysisDF.setSelection(false);
		super.performDefaults();
	}

	public boolean performOk() {
		PersistenceProject persistenceProject = getPersistenceProject();
		String newConnectionName = driverSchemaHelper.getProfileName();
		String newSchemaName = driverSchemaHelper.getSchemaName();
		boolean newAnalysisEnabled = enableAnalysisDF.isSelected();
		persistenceProject.setPersistenceProperties(newAnalysisEnabled,
				newConnectionName, newSchemaName);
		// The fields hold the last applied values, so a later Apply compares against those.
		if (!newConnectionName.equals(connectionName)
				|| !newSchemaName.equals(schemaName)
				|| (analysisEnabled != newAnalysisEnabled)) {
			// Reached only when a value differs from the last applied one. For example, if
			// analysis was on and the user unchecks it, markers are cleared; if analysis stays off
			// and only the schema changes, neither action runs.
			StructuredSelection sel = new StructuredSelection(getElement());
			if (!newAnalysisEnabled) {
				// if it was previously enabled, clean the markers
				if (analysisEnabled) {
					ClearValidationMarkersAction cleanAction = new ClearValidationMarkersAction();
					cleanAction.selectionChanged(null, sel);
					cleanAction.run(null);
				}
			} else {
				// otherwise run validation
				ValidationMenuAction validateAction = new ValidationMenuAction();
				validateAction.selectionChanged(new Action() {
				}, sel);
				validateAction.run(null);
			}
		}
		connectionName = newConnectionName;
		schemaName = newSchemaName;
		analysisEnabled = newAnalysisEnabled;
		// update enablement of rebuild metadata button
		rebuildMetadataDF.setEnabled(enableAnalysisDF.isSelected()
				&& okToLeave() && getPersistenceProject().isAnalysisEnabled());

		// Always returns true, so this method never blocks OK or Apply.
		return true;
	}

	public void dialogFieldChanged(DialogField field) {
		if (field == enableAnalysisDF) {
			// The update field and rebuild button are not attached to the checkbox, so they are
			// disabled here directly; when checked, the helper decides the update field's state.
			if (!enableAnalysisDF.isSelected()) {
				driverSchemaHelper.getUpdateDF().setEnabled(false);
				rebuildMetadataDF.setEnabled(false);
			} else {
				driverSchemaHelper.updateUpdateEnablement();
			}
		} else if (field == rebuildMetadataDF) {
			// Rebuild runs against the page's project at once, without waiting for Apply.
			RebuildDaliMetaDataActionDelegate rebuildAction = new RebuildDaliMetaDataActionDelegate();
			rebuildAction.setProject((IProject) getElement());
			rebuildAction.run(null);
		}
		// Validation comes before the rebuild button's enablement is recomputed, because that
		// condition includes okToLeave. It also reads the project's stored analysis flag, so
		// checking the box without Apply leaves rebuild disabled.
		validate();
		// update enablement of rebuild metadata button
		rebuildMetadataDF.setEnabled(enableAnalysisDF.isSelected()
				&& okToLeave() && getPersistenceProject().isAnalysisEnabled());
	}

	private void validate() {
		String error = null;
		String message = null;
		// The helper's error counts only while analysis is checked; when it is unchecked, the
		// error is cleared and the page is valid.
		if (enableAnalysisDF.isSelected()) {
			error = driverSchemaHelper.validate();
		}
		setMessage(message, message != null ? IMessageProvider.WARNING : IMessageProvider.NONE);
		setErrorMessage(error);
		setValid(error == null);
	}

}
