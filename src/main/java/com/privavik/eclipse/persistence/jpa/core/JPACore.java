/*
 * Plugin activator for JPA support. It keeps the running instance in a static field for
 * getDefault, registers three icons, computes the plugin's install path and its data folder, and
 * tests projects for the JPA nature. The constructor sets the instance and stop clears it, so
 * getDefault returns null before construction and after stop. earlyStartup runs the inherited
 * startup and prints any CoreException.
 */
package com.privavik.eclipse.persistence.jpa.core;

import com.privavik.eclipse.core.PrivavikPlugin;
import com.privavik.eclipse.core.util.Util;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IStartup;
import org.osgi.framework.BundleContext;

public class JPACore extends PrivavikPlugin implements IStartup {
	
	/** The plugin identifier */
	public static final String PLUGIN_ID = "com.privavik.eclipse.persistence.jpa";
	

	/** JPA Nature ID */
	public static final String JPA_NATURE = PLUGIN_ID + ".jpanature";
	
	/** MyEclipse JPA data path variable. */
	public static final String MYECLIPSE_JPA_DATA_HOME_VAR = "MYECLIPSE_JPA_DATA_HOME";
	
	private static JPACore plugin;
	
	public JPACore() {		
		plugin = this;		
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.privavik.eclipse.core.PrivavikPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.privavik.eclipse.core.PrivavikPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static JPACore getDefault() {
		return plugin;
	}
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IStartup#earlyStartup()
     */
    public void earlyStartup() {
    	try {
			this.startup();
		} catch (CoreException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Returns the path to this plugin
	 */
	public IPath computeMyEclipseJPAPluginPath() {
		IPath result = Util.getPluginOSPath(this);
		String device = result.getDevice();
		// Only on Windows, the drive letter is upper-cased: c:/eclipse/plugins/jpa becomes
		// C:/eclipse/plugins/jpa.
		if (device != null && Util.isWindowsPlatform())
			result = result.setDevice(device.toUpperCase());
		return result;
	}	
	
	public IPath computeMyEclipseJPALibPath() {
		// This path plus a data segment is the value JPAClasspathVariableInitializer assigns to
		// MYECLIPSE_JPA_DATA_HOME.
		return computeMyEclipseJPAPluginPath().append("data");
	}
    
	protected void initializeImageRegistry(ImageRegistry registry) {
		// Each relative path serves as both the URL suffix under the install location and the
		// registry key. SchemaCompletionProposalComputer looks up the table and column icons by
		// these keys.
		URL baseURL = getDefault().getDescriptor().getInstallURL();
		try {
			addImage(registry, baseURL, "icons/wizban/jpa_new_project.gif");
			addImage(registry, baseURL, "icons/table.gif");
			addImage(registry, baseURL, "icons/column.gif");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	private void addImage(ImageRegistry registry, URL baseURL, String path) throws MalformedURLException {
		URL imageUrl = new URL(baseURL, path);		
		registry.put(path, ImageDescriptor.createFromURL(imageUrl));
	}
	
	public static boolean isJPAProject(IProject project) {
		try {
			return project.hasNature(JPACore.JPA_NATURE);
		} catch (CoreException e) {
			return false;
		}		
	}
}
