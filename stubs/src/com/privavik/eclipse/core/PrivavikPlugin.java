/* Stand-in for the vendor's shared plug-in base: the members the JPA plug-in calls. */
package com.privavik.eclipse.core;

import java.net.URL;

import org.eclipse.core.runtime.*;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public abstract class PrivavikPlugin extends AbstractUIPlugin {

	/** The plug-in describes itself: getInstallURL is its bundle's root. */
	public PrivavikPlugin getDescriptor() {
		return this;
	}

	public URL getInstallURL() {
		return getBundle().getEntry("/");
	}

	public Image getImage(String key) {
		return getImageRegistry().get(key);
	}

	public ImageDescriptor getImageDescriptor(String key) {
		return getImageRegistry().getDescriptor(key);
	}

	public void log(String message, Throwable e) {
		getLog().log(new Status(IStatus.ERROR, getBundle().getSymbolicName(), message, e));
	}
}
