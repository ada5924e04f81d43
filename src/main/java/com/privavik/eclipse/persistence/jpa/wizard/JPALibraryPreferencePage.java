/*
 * Shows the JPA provider libraries on a preference page with two tabs: TopLink modules registered
 * with the JPA core and Hibernate 3.2 modules registered with the Hibernate core. Each tab has its
 * own preference store and data-home variable. The static populateJPAModuleLists does the sorting
 * into the two lists and is also called by the library wizard page. That page passes a project so
 * that libraries already on its classpath are left out.
 */
package com.privavik.eclipse.persistence.jpa.wizard;

import com.privavik.eclipse.core.librarymgmt.Module;
import com.privavik.eclipse.core.librarymgmt.ModuleManager;
import com.privavik.eclipse.core.util.JavaMetaUtils;
import com.privavik.eclipse.hibernate.classpath.HibernateModuleUtil;
import com.privavik.eclipse.hibernate.core.HibernateCore;
import com.privavik.eclipse.hibernate.preferences.HibernateLibraryPreferencePage;
import com.privavik.eclipse.persistence.jpa.core.JPACore;
import com.privavik.eclipse.persistence.jpa.core.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;

public class JPALibraryPreferencePage extends HibernateLibraryPreferencePage
{
	/**
	 * These provider keys serve as the module-set ids, and the readme methods compare against
	 * them.
	 */
	private static final String TOPLINK = "toplink";
	private static final String HIBERNATE = "hibernate";
	
	public JPALibraryPreferencePage()
	{
		// Binds the page to the JPA core's store, so settings not tied to a tab are kept with the
		// JPA plugin.
		setPreferenceStore(JPACore.getDefault().getPreferenceStore());
	}

	/**
	 * Builds the TopLink set first and the Hibernate set second. It passes a null project so no
	 * module is filtered out, and a null third list, which populateJPAModuleLists never touches.
	 */
	protected List /*ModuleSet*/ getModules()
	{
		ArrayList toplinkModules = new ArrayList();
		ArrayList hibernateModules = new ArrayList();
		populateJPAModuleLists(null, toplinkModules, null, hibernateModules);
		List moduleSets = new ArrayList();
		moduleSets.add(new ModuleSet(this, Messages.JPALibraryPreferencePage_tab_toplink, TOPLINK, (Module[])toplinkModules.toArray(new Module[toplinkModules.size()]), JPACore.MYECLIPSE_JPA_DATA_HOME_VAR, JPACore.getDefault().getPreferenceStore()));
		moduleSets.add(new ModuleSet(this, Messages.JPALibraryPreferencePage_tab_hibernate, HIBERNATE, (Module[])hibernateModules.toArray(new Module[hibernateModules.size()]), "MYECLIPSE_HIBERNATE_DATA_HOME", HibernateCore.getDefault().getPreferenceStore()));
		return moduleSets;
	}

	protected void flushModules()
	{
		// JPA modules are flushed before the superclass does its own flushing.
		ModuleManager.flushModules(JPACore.getDefault());
		super.flushModules();
	}
	
	protected String getReadmeTitle(String provider)
	{
		// Every provider other than the TopLink key gets the Hibernate title.
		if (TOPLINK.equals(provider))
			return Messages.JPALibraryPreferencePage_title_toplink_readme;
		else return Messages.JPALibraryPreferencePage_title_hibernate_readme;
	}

	/**
	 * The TopLink readme resolves under the JPA library path. The Hibernate one returns early with
	 * a path under the Hibernate data home.
	 */
	protected IPath getReadmePath(String provider)
	{
		String relativePath= null;
        if (TOPLINK.equals(provider))
            relativePath= "toplink/2.0/ME_README.txt";
        else if (HIBERNATE.equals(provider))
            return HibernateCore.getDefault().computeMyEclipseHibernateVarPath().append("3.2/lib/entitymanager/readme.txt");
        return JPACore.getDefault().computeMyEclipseJPALibPath().append(relativePath);
	}
	
	/**
	 * The ejb3Modules argument is never read, and callers pass null. The TopLink list receives
	 * modules whose id starts with "Toplink" (case-sensitive). The Hibernate list receives modules
	 * that HibernateModuleUtil reports as Hibernate 3.2.
	 */
	public static void populateJPAModuleLists(IJavaProject project, List toplinkModules, List ejb3Modules, List hibernateModules)
	{
		Module[] jpaModules = ModuleManager.getModules(JPACore.getDefault());
        for (int i=0; i < jpaModules.length; i++) {
            Module module = jpaModules[i];
            String meLibraryId = module.getMeLibraryId();
            // A null project keeps every module. Otherwise a module is skipped when its library
            // container id is already on the project's classpath.
            if( project == null || !JavaMetaUtils.isContainerOnClasspath( project, meLibraryId ) ) {
            	String moduleName = module.getId();
            	if(moduleName.startsWith("Toplink"))
            		toplinkModules.add(module);
            }
        }

        Module[] hibernateModulesList = ModuleManager.getModules(HibernateCore.getDefault());
        for (int i=0; i < hibernateModulesList.length; i++) {
            Module module = hibernateModulesList[i];
            String meLibraryId = module.getMeLibraryId();
            if( project == null || !JavaMetaUtils.isContainerOnClasspath( project, meLibraryId ) ) {
            	if(HibernateModuleUtil.isHibernate32Module(module))
            		hibernateModules.add(module);
            }
        }
	}
}
