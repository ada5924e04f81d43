/* Stand-in for the vendor's library page of the web service wizard: a checkable list of libraries. */
package com.privavik.eclipse.ws.xfire.wizards;

import com.privavik.eclipse.core.librarymgmt.Module;
import com.privavik.eclipse.core.portability.wizard.DialogField;
import com.privavik.eclipse.core.ui.wizard.NewCoreWizardPage;

import java.util.*;
import java.util.List;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.dialogs.PreferencesUtil;

public abstract class NewXFireWebProjectLibraryWizardPage extends NewCoreWizardPage {

	protected IJavaProject javaProject;
	protected List validLibList = new ArrayList();
	private CheckboxTableViewer libraryViewer;

	public NewXFireWebProjectLibraryWizardPage(IJavaProject javaProject) {
		super("NewXFireWebProjectLibraryWizardPage");
		this.javaProject = javaProject;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		initLibraryList();
		createCustomHeader(composite);
		new Label(composite, SWT.NONE).setText("Libraries to add to the classpath:");
		libraryViewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER);
		libraryViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		libraryViewer.setContentProvider(ArrayContentProvider.getInstance());
		Link preferences = new Link(composite, SWT.NONE);
		preferences.setText("<a>Configure the libraries...</a>");
		preferences.addListener(SWT.Selection, e -> {
			PreferencesUtil.createPreferenceDialogOn(getShell(), getLibraryPrefPageID(), null, null).open();
			initLibraryList();
			doUpdateLibraryList();
		});
		createCustomFooter(composite);
		doUpdateLibraryList();
		setControl(composite);
		updateStatus(validate());
	}

	protected void createCustomHeader(Composite parent) {
	}

	protected void createCustomFooter(Composite parent) {
	}

	protected abstract void initLibraryList();

	protected abstract String getLibraryPrefPageID();

	protected void doUpdateLibraryList() {
		if (libraryViewer == null)
			return;
		libraryViewer.setInput(validLibList);
		for (Iterator i = validLibList.iterator(); i.hasNext();) {
			Object library = i.next();
			libraryViewer.setChecked(library, library instanceof Module);
		}
	}

	public List getCheckedLibraries() {
		return Arrays.asList(libraryViewer.getCheckedElements());
	}

	public void dialogFieldChanged(DialogField field) {
		updateStatus(validate());
	}
}
