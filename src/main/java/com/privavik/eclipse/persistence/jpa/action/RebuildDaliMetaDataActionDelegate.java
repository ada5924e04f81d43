package com.privavik.eclipse.persistence.jpa.action;

import com.privavik.eclipse.core.ui.action.LicenseValidatingActionDelegate;
import com.privavik.eclipse.persistence.jpa.core.JPACore;
import com.privavik.eclipse.sqlexplorer.Messages;

import java.text.MessageFormat;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dali.adapter.AdapterConnectionInfo;
import org.eclipse.dali.db.Connection;
import org.eclipse.dali.db.ConnectionRepository;
import org.eclipse.dali.db.PersistenceDbPlugin;
import org.eclipse.dali.orm.PersistenceProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.validation.internal.ui.ValidationMenuAction;

/**
 * Marks the project's Dali connection for a rebuild, reconnects it, reruns validation on the
 * project and reports the result.
 */
public class RebuildDaliMetaDataActionDelegate extends
		LicenseValidatingActionDelegate implements IObjectActionDelegate {

	protected IProject project;

	/**
	 * Set active workbench part
	 * @param iAction the proxy action
	 * @param iWorkbenchPart the active workbench part
	 */
	public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart) {
	}

	/**
	 * Notify of selection change
	 * @param iAction the proxy action
	 * @param iSelection the new selection
	 */
	public void selectionChanged(IAction iAction, ISelection iSelection) {
		// The action is enabled from the persistence nature's analysis setting only when the first
		// selected element is a project. Any other selection disables it and clears the project.
		if (iSelection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) iSelection;
			Object selected = sel.getFirstElement();
			if (selected instanceof IProject) {
				project = (IProject) selected;
				PersistenceProject persistenceProject = getPersistenceProject();
				iAction.setEnabled(persistenceProject != null && persistenceProject.isAnalysisEnabled());
				return;
			}
		}
		iAction.setEnabled(false);
		project = null;
	}

	/**
	 * Returns null when no project is set or the nature lookup fails, as for a closed project.
	 */
	private PersistenceProject getPersistenceProject() {
		if(project != null) {
			try {
				return (PersistenceProject) this.project.getNature("org.eclipse.dali.core.persistenceNature");
			} catch (CoreException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Run the action.
	 * 
	 * @param iAction the proxy action
	 */
	public void run(IAction iAction) {
		// License validation runs before the rebuild.
		preRunValidate();
		basicRun();
	}

	/**
	 * Each guard returns without a message: no project, no persistence nature, analysis off, empty
	 * connection name, unknown connection, or a connection that is not an adapter connection.
	 */
	public void basicRun() {
		if (project == null)
			return;
		PersistenceProject persistenceProject = getPersistenceProject();
		if(persistenceProject == null)
			return;
		if( !persistenceProject.isAnalysisEnabled())
			return;
		ConnectionRepository connRep = PersistenceDbPlugin.getDefault().getConnectionRepository();
		String connectionName = persistenceProject.getConnectionName();
		if(connectionName == null || connectionName.length() == 0)
			return;
		Connection connection = connRep.connectionNamed(connectionName);
		if(connection == null)
			return;
		ConnectionInfo connectionInfo = connection.getConnectionInfo();
		if(!(connectionInfo instanceof AdapterConnectionInfo))
			return;
		AdapterConnectionInfo adapterConnectionInfo = (AdapterConnectionInfo)connectionInfo;
		// The rebuild flag is set before connecting, so the connect call sees it.
		adapterConnectionInfo.setNeedRebuild(true);
		try {
			adapterConnectionInfo.connect(project);
			final ISelection selection = new StructuredSelection(project);
			// The validation menu action gets a placeholder action and a selection of only this
			// project, then runs directly.
			final ValidationMenuAction validationAction = new ValidationMenuAction();
			validationAction.selectionChanged(new Action() {
			}, selection);
			validationAction.run(null);
			MessageDialog
					.openInformation(
							null, Messages.RebuildDaliMetaDataActionDelegate_title_jpa_metadata_rebuilt,
							MessageFormat
									.format(
											Messages.RebuildDaliMetaDataActionDelegate_message_metadata_analysis_updated,
											project.getName()));
		} catch (Exception e) {
			// Any failure while connecting, validating or reporting is logged and ends the action
			// without a dialog.
			JPACore.getDefault().log("Unable to rebuild the JPA metadata of " + project.getName(), e);
			return;
		}
		
	}

	/**
	 * Sets the project the action is for.
	 * 
	 * @param project the project
	 */
	public void setProject(IProject project) {
		this.project = project;
	}
}
