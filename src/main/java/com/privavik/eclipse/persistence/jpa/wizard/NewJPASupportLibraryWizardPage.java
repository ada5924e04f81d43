/*
 * Lets the user choose TopLink or Hibernate as the JPA provider and pick from that provider's
 * libraries. Each provider has its own candidate list, built from JPA modules plus user libraries
 * not yet on the project's classpath. Switching the radio button swaps the superclass's
 * validLibList and refreshes the list. When the project's compiler level is below 1.5, a checkbox
 * is added to the footer. validate then blocks the page until that box is checked, and convertToJ5
 * tells the wizard to raise compliance.
 */
package com.privavik.eclipse.persistence.jpa.wizard;

import com.privavik.eclipse.core.portability.wizard.DialogField;
import com.privavik.eclipse.core.portability.wizard.SelectionButtonDialogField;
import com.privavik.eclipse.core.portability.wizard.SelectionButtonDialogFieldGroup;
import com.privavik.eclipse.core.portability.wizard.StatusInfo;
import com.privavik.eclipse.core.ui.wizard.dialogfield.LinkedSelectionButtonDialogFieldGroup;
import com.privavik.eclipse.core.util.JavaMetaUtils;
import com.privavik.eclipse.persistence.jpa.core.Messages;
import com.privavik.eclipse.ws.xfire.wizards.NewXFireWebProjectLibraryWizardPage;

import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class NewJPASupportLibraryWizardPage extends NewXFireWebProjectLibraryWizardPage {

	/**
	 * These indices match the radio order in providerDF and the datasource page's prefix mapping,
	 * where 0 means TopLink.
	 */
	public static final int TOPLINK = 0;
	public static final int HIBERNATE = 1;
	
	private SelectionButtonDialogFieldGroup providerDF;
	private ArrayList toplinkLibs, hibernateLibs;
	private SelectionButtonDialogField convertToJ5;
	
    public NewJPASupportLibraryWizardPage(IJavaProject javaProject) {
		super(javaProject);
		setTitle(Messages.NewJPASupportLibraryWizardPage_title_add_jpa_capabilities);
		setDescription(Messages.NewJPASupportLibraryWizardPage_description_add_jpa_capabilities);
	}

	protected void createCustomHeader(Composite parent){
		Composite buttonComposite = new Composite( parent, SWT.NONE );
		GridLayout layout = new GridLayout( 3, false );
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttonComposite.setLayout( layout );
		GridData data = new GridData( GridData.FILL_BOTH );
		buttonComposite.setLayoutData( data );
		
		// A radio group with one license label and link per provider, laid out across three
		// columns.
		providerDF = new LinkedSelectionButtonDialogFieldGroup(
				SWT.RADIO,
				new String[] { Messages.NewJPASupportLibraryWizardPage_radio_toplink,
						Messages.NewJPASupportLibraryWizardPage_radio_hibernate },
				new String[] { "(CDDL)",
								"(LGPL)" },
				new String[] { "http://www.sun.com/cddl/cddl.html",
							   "http://www.gnu.org/licenses/lgpl.html" },
				3 );
		providerDF.setLabelText( Messages.NewJPASupportLibraryWizardPage_label_persistence_provider );
		providerDF.setDialogFieldListener( getAdapter() );
		providerDF.doFillIntoGrid( buttonComposite, 2 );
		
		// Hibernate is cleared first, then TopLink is selected, leaving TopLink as the default
		// provider.
		providerDF.setSelection( HIBERNATE, false );
		providerDF.setSelection( TOPLINK, true );
		
		createSeparator( parent, 1 );
	}
	
	protected void createCustomFooter(Composite parent){
		// The footer stays empty unless the project is below Java 1.5, which leaves convertToJ5
		// null.
		if (!javaProjectInvalid())
			return;
		
		convertToJ5 = new SelectionButtonDialogField(SWT.CHECK);
		convertToJ5.setLabelText(Messages.NewJPASupportLibraryWizardPage_label_use_java_1_5);
		convertToJ5.doFillIntoGrid(parent, 1);
		convertToJ5.setDialogFieldListener(getAdapter());
	}
	
	/**
	 * For example, "1.6" parses to 1.6 and passes, and "1.5" parses to exactly 1.5 and also
	 * passes. Text that is not a number falls back to 1.4 and counts as below 1.5.
	 */
	private boolean javaProjectInvalid(){
		String compilerLevel;

		compilerLevel = JavaMetaUtils.getCompilerLevel(javaProject.getProject());
		float compilerVal;
		try {
			compilerVal = Float.parseFloat(compilerLevel);
		}catch(NumberFormatException nfe){
			compilerVal = 1.4f;
		}
		if (compilerVal < 1.5){
			return true;
		}
		return false;
	}
	
	protected IStatus validate() {
		// The error only applies when the checkbox exists and is unchecked. Otherwise the
		// superclass rules decide.
		if (convertToJ5!=null && !convertToJ5.isSelected()) {
			return new StatusInfo(IStatus.ERROR, 
					Messages.NewJPASupportLibraryWizardPage_error_jpa_support_requires_1_5);
		}

		return super.validate();
	}

	/**
	 * Fills both provider lists from the shared populate method, passing the project so libraries
	 * already on its classpath are left out. Each user library whose path is not yet a classpath
	 * container is then added to both lists.
	 */
	protected void initLibraryList(){
		toplinkLibs = new ArrayList();
		hibernateLibs = new ArrayList();
		JPALibraryPreferencePage.populateJPAModuleLists(javaProject, toplinkLibs, null, hibernateLibs);
		String names[] = JavaCore.getUserLibraryNames();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			IPath link = JavaMetaUtils.getUserLibraryPath(name);
			if (	!JavaMetaUtils.isContainerOnClasspath(
					javaProject, link.toString() ) ) {
				toplinkLibs.add(name);
				hibernateLibs.add(name);
			}
		}
	}
	
	protected void doUpdateLibraryList(){
		// validLibList must be swapped before the superclass refresh, which builds the visible
		// list from it.
		if(providerDF.isSelected(TOPLINK))
			validLibList = toplinkLibs;
		else
			validLibList = hibernateLibs;
		super.doUpdateLibraryList();
	}
	
	public void dialogFieldChanged(DialogField field) {
		// A provider change refreshes the library list before the superclass handles the event.
		if(providerDF == field){
			doUpdateLibraryList();
		}
		super.dialogFieldChanged(field);
	}

	/**
	 * Returns 2 when neither radio button is selected.
	 */
	public int getProvider(){
		if(providerDF.isSelected(TOPLINK))
			return TOPLINK;
		else if(providerDF.isSelected(HIBERNATE))
			return HIBERNATE;
		else
			return 2;
	}
	
	protected String getLibraryPrefPageID(){
		return "com.privavik.eclipse.persistence.jpa.librarypreferencepage";
	}
	
	/**
	 * The checkbox exists only below 1.5, and validate refuses to pass until it is checked. So its
	 * presence alone tells the wizard to convert.
	 */
	public boolean convertToJ5(){
		if(convertToJ5 != null){
			return true;
		}else
			return false;
	}
}
