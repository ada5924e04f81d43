/*
 * Adds JPA support to an existing Java project through two pages: library and provider selection
 * first, then the persistence unit and datasource. finishPage works through ordered steps. It sets
 * the compiler level to 1.5 if requested, adds the natures, and installs the checked libraries.
 * Only when the datasource page asks for a persistence unit does it continue: it installs JDBC
 * drivers, builds the connection properties, and writes META-INF/persistence.xml under the first
 * source folder. Finally it points the persistence nature at the chosen connection.
 */
package com.privavik.eclipse.persistence.jpa.wizard;

import com.privavik.eclipse.core.ui.wizard.NewCoreWizard;
import com.privavik.eclipse.core.util.JavaMetaUtils;
import com.privavik.eclipse.hibernate.ui.DriverDetailsPage;
import com.privavik.eclipse.j2eedt.core.J2EEProjectUtil;
import com.privavik.eclipse.j2eedt.template.SimpleTemplateUtil;
import com.privavik.eclipse.persistence.jpa.core.JPACore;
import com.privavik.eclipse.persistence.jpa.core.Messages;
import com.privavik.eclipse.ws.xfire.XFireProjectUtil;

import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.dali.orm.PersistenceProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.ui.util.CoreUtility;
import org.eclipse.jface.dialogs.MessageDialog;

public class NewJPASupportCreationWizard extends NewCoreWizard 
{

	private IJavaProject javaProject;
	private NewJPASupportLibraryWizardPage libPage;
	private NewJPADatasourceWizardPage dsPage;

	public NewJPASupportCreationWizard(IJavaProject javaProject) {
		this.javaProject = javaProject;
		setDefaultPageImageDescriptor( JPACore.getDefault().getImageDescriptor( "icons/wizban/jpa_new_project.gif" ) ); //$NON-NLS-1$
		setWindowTitle( Messages.NewJPASupportCreationWizard_title_add_jpa_capabilities );
	}

	/**
	 * The library page is added first. Its provider choice later selects the property prefix and
	 * provider class used on the datasource page.
	 */
	public void addPages() {
		libPage = new NewJPASupportLibraryWizardPage(javaProject);
		addPage(libPage);

		dsPage = new NewJPADatasourceWizardPage(javaProject);
		addPage(dsPage);
	}

	protected void finishPage(IProgressMonitor monitor)
    throws InterruptedException, CoreException
	{
		// Declares four units of work for the whole finish.
		monitor.beginTask( Messages.NewJPASupportCreationWizard_task_adding_jpa_caps, 4 );

		if (libPage.convertToJ5()) {
			monitor.subTask(Messages.NewJPASupportCreationWizard_task_converting_java_5);
			// If compliance cannot be set, it shows an error, logs the cause, marks the monitor
			// cancelled and returns before any nature or library is added.
			try {
				JavaMetaUtils.setCompilerLevel(javaProject.getProject(), "1.5");
			} catch (CoreException e) {
			    MessageDialog.openError(null, Messages.NewJPASupportCreationWizard_dialog_title_cap_addition_failed, Messages.NewJPASupportCreationWizard_dialog_message_unable_set_compliance);
			    JPACore.getDefault().log("Unable to set compiler compliance settings to 1.5. Aborting capability addition", e);
                monitor.setCanceled( true );
				return;
			}
		}

		monitor.worked(1);
		monitor.subTask( Messages.NewJPASupportCreationWizard_task_adding_natures );
		IProject project = javaProject.getProject();
		// The persistence nature added here is fetched again by getNature below, so this step must
		// come before that cast.
		J2EEProjectUtil.addNatures(
			new String[] {JPACore.JPA_NATURE, "org.eclipse.dali.core.persistenceNature"}, //$NON-NLS-1$
			project,
			monitor);
		monitor.worked(1);
		
		monitor.subTask( Messages.NewJPASupportCreationWizard_task_installing_libraries );
		
		List libraries = libPage.getCheckedLibraries();
        // An empty selection skips container installation but does not stop the rest of the
        // finish.
        if( !libraries.isEmpty() ) {
            XFireProjectUtil.installLibraryContainers(javaProject, libraries, monitor);
        }

		// When a persistence.xml already exists, finishing ends after the libraries are installed.
		if (!dsPage.generatePU()) {
			monitor.done();
			return;
		}
		
		List propList = null;
		int provider = libPage.getProvider();
		// propList stays null when no connection details are given. The unit is then created
		// without connection properties, and the persistence project is left unconfigured.
		if (dsPage.specifyConnectionDetails()) {
			if (dsPage.copyJdbcDrivers()) {
				DriverDetailsPage.installJdbcDriverLibs(null, project, dsPage.getProfile(), monitor);				
			}		
			propList = dsPage.createJPAPropertyList(provider);
		}

		monitor.worked(1);
		monitor.subTask(Messages.NewJPASupportCreationWizard_task_creating_persistence_unit);				
				
		final IPath[] srcFolders = JavaMetaUtils.getSourcePackageFragmentRootPaths(javaProject);
		IPath srcPath;
		// The first source root is used. If there is none, the empty path puts META-INF at the
		// project root.
		if (srcFolders.length>0) {
			srcPath = srcFolders[0];
		} else {
			srcPath = new Path("");
		}
		
		IPath metaInfFolderPath = srcPath.append(new Path("META-INF"));
		IFolder dest = javaProject.getProject().getFolder(metaInfFolderPath);
		CoreUtility.createFolder(dest, true, true, monitor);

		// For example, a folder whose project-relative path is "src/META-INF" yields
		// "src/META-INF/persistence.xml".
		StringBuffer buf = new StringBuffer(dest.getProjectRelativePath().toString()+"/");
		buf.append("persistence.xml");

		SimpleTemplateUtil.createPersistenceUnit(javaProject.getProject(), buf.toString(), dsPage.getPUName(), null, dsPage.getPersistenceProvider(provider), false, propList, monitor);
		
		// Connection name, schema and analysis are set only when connection properties were built.
		if ( propList != null ) {
			PersistenceProject persistenceProject = (PersistenceProject) project
					.getNature("org.eclipse.dali.core.persistenceNature"); //$NON-NLS-1$
			persistenceProject.setConnectionName(dsPage.getProfile());
			persistenceProject.setSchemaName(dsPage.getSchema());
			persistenceProject.enableAnalysis(true);
		}
		monitor.done();
	}
	
}
