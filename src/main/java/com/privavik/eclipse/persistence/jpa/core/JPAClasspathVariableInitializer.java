/*
 * Sets the MYECLIPSE_JPA_DATA_HOME classpath variable, when JDT asks for it, to the plugin's data
 * folder from JPACore. Other variable names are ignored, and a JavaModelException is reported
 * through HibernateCore.
 */
package com.privavik.eclipse.persistence.jpa.core;

import com.privavik.eclipse.hibernate.core.HibernateCore;

import org.eclipse.jdt.core.ClasspathVariableInitializer;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class JPAClasspathVariableInitializer extends
		ClasspathVariableInitializer {

	public void initialize(String variable) {
		try {
			if (JPACore.MYECLIPSE_JPA_DATA_HOME_VAR.equals(variable)) {
				JavaCore.setClasspathVariable(variable, JPACore.getDefault().computeMyEclipseJPALibPath(), null);
			}

		} catch (JavaModelException e) {
			HibernateCore.error("Error initializing Classpath variable " + variable, e);			
		}
	}
}
