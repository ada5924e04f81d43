/* Stand-in for the vendor's Hibernate plug-in; it is the activator of this stub bundle. */
package com.privavik.eclipse.hibernate.core;

import com.privavik.eclipse.core.PrivavikPlugin;
import com.privavik.eclipse.core.util.Util;

import org.eclipse.core.runtime.IPath;

public class HibernateCore extends PrivavikPlugin {

	private static HibernateCore plugin;

	public HibernateCore() {
		plugin = this;
	}

	public static HibernateCore getDefault() {
		return plugin;
	}

	public IPath computeMyEclipseHibernateVarPath() {
		return Util.getPluginOSPath(this).append("data");
	}

	public static void error(String message, Throwable e) {
		getDefault().log(message, e);
	}
}
