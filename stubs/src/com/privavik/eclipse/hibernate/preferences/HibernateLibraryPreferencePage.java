/*
 * Stand-in for the vendor's Hibernate library preference page: a tab per module set, listing its
 * modules, with the readme of the tab's provider.
 */
package com.privavik.eclipse.hibernate.preferences;

import com.privavik.eclipse.core.librarymgmt.*;
import com.privavik.eclipse.core.librarymgmt.Module;
import com.privavik.eclipse.hibernate.core.HibernateCore;

import java.io.IOException;
import java.nio.file.Files;
import java.util.*;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.*;

public abstract class HibernateLibraryPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public static class ModuleSet {
		final String tabLabel;
		final String id;
		final Module[] modules;

		public ModuleSet(HibernateLibraryPreferencePage page, String tabLabel, String id, Module[] modules,
				String dataHomeVariable, IPreferenceStore store) {
			this.tabLabel = tabLabel;
			this.id = id;
			this.modules = modules;
		}
	}

	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite parent) {
		flushModules();
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		for (Iterator i = getModules().iterator(); i.hasNext();) {
			ModuleSet set = (ModuleSet) i.next();
			TabItem tab = new TabItem(folder, SWT.NONE);
			tab.setText(set.tabLabel);
			Composite composite = new Composite(folder, SWT.NONE);
			composite.setLayout(new GridLayout());
			org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(composite, SWT.BORDER);
			list.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			for (Module module : set.modules)
				list.add(module.getId());
			Group readme = new Group(composite, SWT.NONE);
			readme.setText(getReadmeTitle(set.id));
			readme.setLayout(new GridLayout());
			readme.setLayoutData(new GridData(GridData.FILL_BOTH));
			IPath path = getReadmePath(set.id);
			new Label(readme, SWT.NONE).setText(path.toOSString());
			Text text = new Text(readme, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
			text.setLayoutData(new GridData(GridData.FILL_BOTH));
			try {
				text.setText(Files.readString(path.toFile().toPath()));
			} catch (IOException e) {
				text.setText(e.toString());
			}
			tab.setControl(composite);
		}
		return folder;
	}

	protected abstract List getModules();

	protected void flushModules() {
		ModuleManager.flushModules(HibernateCore.getDefault());
	}

	protected abstract String getReadmeTitle(String id);

	protected abstract IPath getReadmePath(String id);
}
