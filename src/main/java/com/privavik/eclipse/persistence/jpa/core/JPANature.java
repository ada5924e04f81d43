package com.privavik.eclipse.persistence.jpa.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The JPA project nature (JPACore.JPA_NATURE); it marks a project that has JPA capabilities.
 */
public class JPANature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
