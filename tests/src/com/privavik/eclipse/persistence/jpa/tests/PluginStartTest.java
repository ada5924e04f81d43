/*
 * Runs the plug-in's own workbench startup contributions by hand, then checks that the bundle is
 * active, that its images load and that the JPA nature is what marks a JPA project. A second test
 * checks that the data-home classpath variable equals the computed library path and holds the
 * Toplink readme.
 */
package com.privavik.eclipse.persistence.jpa.tests;

import static org.junit.jupiter.api.Assertions.*;

import com.privavik.eclipse.j2eedt.core.J2EEProjectUtil;
import com.privavik.eclipse.persistence.jpa.core.JPACore;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.*;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.IStartup;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class PluginStartTest {

	@Test
	void startedPluginServesAfterTheWorkbenchsEarlyStartup() throws Exception {
		// Only this plug-in's contributions are run, each created from its class attribute.
		for (IConfigurationElement startup : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.startup"))
			if (startup.getContributor().getName().equals(JPACore.PLUGIN_ID))
				((IStartup) startup.createExecutableExtension("class")).earlyStartup();
		JPACore core = JPACore.getDefault();
		assertEquals(Bundle.ACTIVE, core.getBundle().getState());
		for (String image : new String[] { "icons/wizban/jpa_new_project.gif", "icons/table.gif", "icons/column.gif" })
			assertNotNull(core.getImage(image), image);
		IProject project = Fixtures.javaProject("1.5").getProject();
		assertFalse(JPACore.isJPAProject(project));
		J2EEProjectUtil.addNatures(new String[] { JPACore.JPA_NATURE }, project, null);
		assertTrue(JPACore.isJPAProject(project));
	}

	@Test
	void classpathVariableIsTheDataFolder() {
		assertEquals(JPACore.getDefault().computeMyEclipseJPALibPath(),
				JavaCore.getClasspathVariable(JPACore.MYECLIPSE_JPA_DATA_HOME_VAR));
		assertTrue(JavaCore.getClasspathVariable(JPACore.MYECLIPSE_JPA_DATA_HOME_VAR)
				.append("toplink/2.0/ME_README.txt").toFile().isFile());
	}
}
